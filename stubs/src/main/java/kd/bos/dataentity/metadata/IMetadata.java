// Stand-in for the platform, for running the plug-ins here.
package kd.bos.dataentity.metadata;

public interface IMetadata {
    String getName();
}
