package com.sc.lazada.core.device;

/**
 * The file helpers under another name; see {@link FileUtils2}.
 */
public class FileUtils extends FileUtils2 {
}
