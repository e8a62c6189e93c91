// Stand-in for the platform, for running the plug-ins here.
package kd.bos.metadata.entity;

public class EntityMetadata {
}
