/*
 * Pairs a Paint with a Path as a value object whose equality and hash both depend on the two
 * fields.
 */
package app.recorder;

import android.graphics.Paint;
import android.graphics.Path;

import util.Checks;

public final class PaintedPath {

   public final Paint paint;

   public final Path path;

   public PaintedPath(Paint paint, Path path) {
      this.paint = paint;
      this.path = path;
   }

   @Override
   public final String toString() {
      return "LSLine(paint=" + this.paint + ", path=" + this.path + ')';
   }

   @Override
   public final int hashCode() {
      // Combines the hashes as paint hash * 31 + path hash. Both fields must be non-null, or this
      // throws NullPointerException.
      int result = this.paint.hashCode();
      result = result * 31 + this.path.hashCode();
      return result;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PaintedPath)) {
         return false;
      } else {
         PaintedPath that = (PaintedPath) other;

         if (!Checks.areEqual(this.paint, that.paint)) {
            return false;
         } else {
            return Checks.areEqual(this.path, that.path);
         }
      }
   }
}
