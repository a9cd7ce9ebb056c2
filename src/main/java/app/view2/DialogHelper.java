package app.view2;

/**
 * A presenter that loads the member's info, optionally behind a cancelable loading dialog.
 */
public interface DialogHelper {

    void loadMembers(boolean showDialog);
}
