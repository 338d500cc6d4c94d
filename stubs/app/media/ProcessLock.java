// Stand-in, in stubs/, for a cross-process file lock: an exclusive lock on a file in the app's
// files directory.
package app.media;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public final class ProcessLock {
    private static final String TAG = "ProcessLock";

    private final FileChannel channel;
    private final FileLock lock;

    private ProcessLock(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    /** Locks the named file, waiting for other holders; null when it cannot be locked. */
    public static ProcessLock acquire(Context context, String name) {
        FileChannel channel = null;
        try {
            File file = new File(context.getFilesDir(), name);
            channel = new RandomAccessFile(file, "rw").getChannel();
            return new ProcessLock(channel, channel.lock());
        } catch (IOException | OverlappingFileLockException e) {
            Log.e(TAG, "could not lock " + name, e);
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                    // nothing more to release
                }
            }
            return null;
        }
    }

    public void release() {
        try {
            lock.release();
            channel.close();
        } catch (IOException e) {
            Log.e(TAG, "could not release the lock", e);
        }
    }
}
