/*
 * Lists the stages and outcomes a prefetch DownloadResource can report.
 */
package app.prefetch;

public enum DownloadStatus {
    LOADING,
    SOURCE_KNOWN,
    SIZE_KNOWN,
    LOAD_SUCCESS,
    PROCESS_SUCCESS,
    ERROR,
    CANCEL
}
