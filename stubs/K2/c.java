// Stand-in for LightCompressor's per-video compression coroutine under its obfuscated name: real codecs are out of reach, so it copies the source to the output file and reports to the listener.
package K2;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

/** The suspend block (CoroutineScope, Continuation) that launch runs for the video at index. */
public final class c implements Function2<Object, Object, Object> {
    private final Context context;
    private final A.a storage;
    private final M2.a configuration;
    private final int index;
    private final List<?> uris;
    private final CompressionListener listener;

    /** sharedState is the batch's shared holder and completion the coroutine's; the copy needs neither. */
    public c(Context context, A.a storage, M2.a configuration, int index, Object sharedState, List<?> uris,
            CompressionListener listener, Continuation<?> completion) {
        this.context = context;
        this.storage = storage;
        this.configuration = configuration;
        this.index = index;
        this.uris = uris;
        this.listener = listener;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        Job job = (Job) ((Continuation<?>) continuation).getContext().get(Job.Key);
        Uri source = (Uri) uris.get(index);
        File output = storage.fileFor(String.valueOf(configuration.d.get(index)));
        listener.onStart(index);
        try (InputStream in = open(source); OutputStream out = new FileOutputStream(output)) {
            // Only a file URI has a known size. For any other URI the percent stays -1, never
            // exceeds lastPercent, and onProgress is never called, whereas LightCompressor reports
            // progress while it encodes.
            long total = "file".equals(source.getScheme()) ? new File(source.getPath()).length() : -1;
            byte[] buffer = new byte[64 * 1024];
            long copied = 0;
            int lastPercent = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (job != null && !job.isActive()) {
                    out.close();
                    output.delete();
                    listener.onCancelled(index);
                    return Unit.INSTANCE;
                }
                out.write(buffer, 0, read);
                copied += read;
                int percent = total > 0 ? (int) (copied * 100 / total) : -1;
                if (percent > lastPercent) {
                    lastPercent = percent;
                    listener.onProgress(index, percent);
                }
            }
        } catch (IOException e) {
            listener.onFailure(index, e.getMessage() != null ? e.getMessage() : e.toString());
            return Unit.INSTANCE;
        }
        listener.onSuccess(index, output.length(), output.getPath());
        return Unit.INSTANCE;
    }

    private InputStream open(Uri source) throws IOException {
        if ("file".equals(source.getScheme())) {
            return new FileInputStream(source.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        return in;
    }
}
