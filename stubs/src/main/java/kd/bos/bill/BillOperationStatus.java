// Stand-in for the platform, for running the plug-ins here.
package kd.bos.bill;

public enum BillOperationStatus {
    ADDNEW, EDIT, VIEW
}
