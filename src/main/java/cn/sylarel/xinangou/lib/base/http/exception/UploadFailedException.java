package cn.sylarel.xinangou.lib.base.http.exception;

/**
 * Checked exception whose fixed message reads "file upload failed".
 */
public class UploadFailedException extends Exception {
    public UploadFailedException() {
        super("文件上传失败");
    }
}
