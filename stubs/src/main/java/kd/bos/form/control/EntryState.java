// Stand-in for the platform, for running the plug-ins here.
package kd.bos.form.control;

public class EntryState {
    private int currentPageIndex = 1;

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }
}
