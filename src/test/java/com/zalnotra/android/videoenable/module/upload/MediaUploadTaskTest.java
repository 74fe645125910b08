/*
 * Runs one upload Task end to end under Robolectric with a paused main looper. It writes a
 * four-byte file to the cache folder, starts the task asynchronously, and pumps the main looper
 * until onSuccess fills the result holder. It then checks that the same bytes sit under
 * files/uploads/BIZ_CODE/fileId and that the reported URL is that file's URI.
 */
package com.zalnotra.android.videoenable.module.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.uploader.export.UploaderCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/** A video upload task stores the file and reports its media file id and URL. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MediaUploadTaskTest {

    @Test
    public void uploadReportsTheStoredFile() throws Exception {
        UploaderCreator.init(RuntimeEnvironment.getApplication());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3, 4});
        // The anonymous callback can only write through an effectively final local, hence the
        // one-slot array.
        final TaskResult[] done = new TaskResult[1];
        Task.newBuilder().filePath(video.getPath()).callback(new TaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TaskResult result) {
                done[0] = result;
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure(UploadTaskError error) {
                throw new AssertionError(String.valueOf(error));
            }
        }).build().startAsync();
        // The loop runs at most 200 rounds of idle plus a 10 ms sleep, roughly 2 s plus idle time,
        // and stops as soon as done[0] is set. In PAUSED mode, posted callbacks run only when the
        // looper is idled here.
        for (int i = 0; i < 200 && done[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertNotNull("upload never finished", done[0]);
        // fileId is the stored file's name inside the BIZ_CODE folder.
        File stored = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "uploads/" + TaskConstants.BIZ_CODE),
                done[0].getFileId());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(stored.toPath()));
        // File.toURI gives a file: URI string, so the reported URL must be exactly the stored
        // file's file: URI.
        assertEquals(stored.toURI().toString(), done[0].getFileUrl());
    }
}
