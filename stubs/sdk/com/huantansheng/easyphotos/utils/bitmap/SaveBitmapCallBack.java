// Stand-in for EasyPhotos' SaveBitmapCallBack: the outcome of EasyPhotos.saveBitmapToDir.
package com.huantansheng.easyphotos.utils.bitmap;

import java.io.File;
import java.io.IOException;

public interface SaveBitmapCallBack {
    void onSuccess(File file);

    void onIOFailed(IOException e);

    void onCreateDirFailed();
}
