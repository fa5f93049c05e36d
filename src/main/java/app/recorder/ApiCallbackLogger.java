/*
 * Holds an integer code and a message string, and puts them to several uses. It is an OkHttp
 * callback that prints "message -> body" for each response. It joins items with message as the
 * separator and logs lines prefixed by message. As a ResultSupplier it throws message. The code
 * passed to a constructor decides how the two-argument constructor builds message and how toString
 * renders it.
 */
package app.recorder;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.camera.task.MessageFormat;
import bytes.ByteReader;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Callback;
import support.FailureException;
import tasks.ResultSupplier;
import text.Strings;
import util.Checks;

public class ApiCallbackLogger implements Callback, ResultSupplier {
   public final int code;
   public String message;

   public ApiCallbackLogger(int code) {
      this.code = code;
   }

   public ApiCallbackLogger(String label, int code) {
      super();
      this.code = code;
      Object thisObj;
      switch (code) {
         // Calling getClass on a null label throws NullPointerException, so code 7 rejects null
         // and otherwise keeps the label unchanged.
         case 7 -> {
            ((String) label).getClass();
            thisObj = label;
         }
         case 11 -> {
            Checks.checkParameter(label, "cameraId");
            thisObj = label;
         }
         // Every code other than 7 and 11 puts the process uid and pid before the label. For
         // example, uid 10123 and pid 4567 give "UID: [10123]  PID: [4567] " followed by the
         // label.
         default -> thisObj = MessageFormat.concatParts("UID: [", android.os.Process.myUid(), "]  PID: [", android.os.Process.myPid(), "] ")
               .concat(label);
      }
      message = (String)thisObj;
   }

   public ApiCallbackLogger(int code, String message, boolean skipIfDuplicate) {
      super();
      this.code = code;
      this.message = message;
   }

   /**
    * The copy takes only the message, and its code is always 4 whatever the source held.
    */
   public ApiCallbackLogger(ApiCallbackLogger other) {
      this.code = 4;
      this.message = other.message;
   }

   // reads two bit fields and formats them as "<prefix>.MM.mm"
   public static ApiCallbackLogger parseVersionTag(ByteReader reader) {
      // Skips two leading bytes. The next byte holds major in its top seven bits, and its lowest
      // bit becomes bit 5 of minor.
      reader.skipBytes(2);
      int header = reader.readUnsignedByte();
      int major = header >> 1;
      // Takes the top five bits of the following byte and ORs in that header bit. For example,
      // header 0x0B and next byte 0x18 give major 5 and minor 3 | 32 = 35, which appends ".05.35".
      int minor = reader.readUnsignedByte() >> 3 & 0x1f | (header & 1) << 5;
      String prefix;
      // Only majors 4, 5, 7, 8, 9 and 10 produce a tag, and any other value returns null. Every
      // accepted branch sets the same empty prefix.
      if (major != 4 && major != 5 && major != 7 && major != 8) {
         if (major == 9) {
            prefix = "";
         } else {
            if (major != 10) {
               return null;
            }
            prefix = "";
         }
      } else {
         prefix = "";
      }
      String tag = androidx.datastore.preferences.protobuf.f_2.q(prefix).append(major < 10 ? ".0" : ".").append(major)
            .append(minor < 10 ? ".0" : ".").append(minor).toString();
      return new ApiCallbackLogger(6, tag, false);
   }

   @Override
   public void onFailure(Call call, IOException e) {
      Checks.checkParameter(call, "call");
      e.printStackTrace();
   }

   @Override
   public void onResponse(Call call, Response response) throws IOException {
      Checks.checkParameter(call, "call");

      String bodyStr = null;

      ResponseBody body = response.body();
      if (body != null) {
         // string() reads the whole body and closes it, so the body can be read only this once.
         bodyStr = body.string();
      }
      String line = MessageFormat.appendAll(new StringBuilder(), message, " -> ", bodyStr);
      System.out.println((Object) line);

   }

   public void appendJoined(StringBuilder builder, Iterator iterator) {
      try {
         if (iterator.hasNext()) {
            // message goes between items, never before the first or after the last. With message
            // ", ", the items "a" and 1 join to "a, 1", and an empty iterator appends nothing.
            Appendable first = (Appendable) builder;
            first.append(toCharSequence(iterator.next()));

            while (iterator.hasNext()) {
               Appendable next = (Appendable) builder;
               next.append((CharSequence) message);
               next.append(toCharSequence(iterator.next()));
            }
         }

      } catch (IOException e) {
         // StringBuilder's append never throws IOException, so this branch is treated as
         // unreachable.
         throw new AssertionError(e);
      }
   }

   public static CharSequence toCharSequence(Object value) {
      Objects.requireNonNull(value);
      return value instanceof CharSequence ? (CharSequence) value : value.toString();
   }

   public String join(List list) {
      Iterator iterator = list.iterator();
      StringBuilder builder = new StringBuilder();
      appendJoined(builder, iterator);
      return builder.toString();
   }

   public void logInfo(String pattern, Object... args) {
      // Priority 4 is Log.INFO, and priority 5 below is Log.WARN. The text is formatted only when
      // that level is enabled for the tag.
      if (Log.isLoggable("PlayCore", 4)) {
         Log.i("PlayCore", formatMessage(message, pattern, args));
      }

   }

   public static String formatMessage(String message, String pattern, Object... args) {
      // With no arguments the pattern is used verbatim, so a literal % in it is not read as a
      // format specifier.
      if (args.length > 0) {
         try {
            pattern = String.format(Locale.US, pattern, args);
         } catch (IllegalFormatException e) {
            Log.e("PlayCore", "Unable to format " + pattern, e);
            pattern = pattern + " [" + TextUtils.join(", ", args) + "]";
         }
      }

      return MessageFormat.concat(message, " : ", pattern);
   }

   public void logWarning(String pattern, Object... args) {
      if (Log.isLoggable("PlayCore", 5)) {
         Log.w("PlayCore", formatMessage(message, pattern, args));
      }

   }

   @Override
   public Object throwFailure() {
      // Every code throws a FailureException carrying message, so this method never returns
      // normally.
      switch (code) {
         case 8:
            FailureException exception = new FailureException(message);
            throw exception;
         default:
            FailureException fallback = new FailureException(message);
            throw fallback;
      }
   }

   @Override
   public String toString() {
      switch (code) {
         // Code 10 builds its text from "<", message and '>'. Every other code falls back to
         // Object.toString.
         case 10:
            return Strings.appendWithSuffix(new StringBuilder("<"), message, '>');
         default:
            return super.toString();
      }
   }
}
