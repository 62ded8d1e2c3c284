/*
 * Glide resource that just holds a File through SimpleResource; FileModelLoader returns it.
 */
package app.glide.file;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * 包装文件的资源
 */
public class FileResource extends SimpleResource<File> {
    public FileResource(File object) {
        super(object);
    }
}
