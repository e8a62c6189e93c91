// Stand-in for the platform, for running the plug-ins here.
package kd.bos.bill;

public enum OperationStatus {
    ADDNEW, EDIT, VIEW
}
