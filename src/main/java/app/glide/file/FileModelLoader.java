/*
 * Glide decoder that turns a File into a resource wrapping that same File, accepting every file
 * whatever the options and ignoring the requested width and height.
 */
package app.glide.file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * 文件加载模块
 */
public class FileModelLoader implements ResourceDecoder<File, File> {
    @Override
    public boolean handles(@NonNull File model, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<File> decode(@NonNull File model, int width, int height, @NonNull Options options) {
        return new FileResource(model);
    }
}
