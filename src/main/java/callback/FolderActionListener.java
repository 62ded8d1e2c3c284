package callback;

/**
 * Answers of the save-name and create-folder dialogs.
 */
public interface FolderActionListener {
    void onNameEmpty();

    void onNameInvalid();

    /**
     * Receives the chosen name and the path of the new folder.
     */
    void onFolderCreated(String name, String path);

    void onCancel();
}
