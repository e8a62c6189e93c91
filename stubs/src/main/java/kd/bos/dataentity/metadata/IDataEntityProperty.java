// Stand-in for the platform, for running the plug-ins here.
package kd.bos.dataentity.metadata;

import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityProperty extends IMetadata {
    int getOrdinal();

    LocaleString getDisplayName();
}
