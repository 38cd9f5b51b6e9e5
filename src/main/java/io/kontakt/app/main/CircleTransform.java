/*
 * Glide transformation that crops a bitmap to its centered square and paints that square as an
 * anti-aliased circle whose side is the source's smaller dimension.
 */
package io.kontakt.app.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CircleTransform extends BitmapTransformation {

  public CircleTransform(Context context) {
    super(context);
  }

  @Override protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
    return createCircle(pool, source);
  }

  private static Bitmap createCircle(BitmapPool pool, Bitmap source) {
    if (source == null) {
      return null;
    }
    // Crop non-square bitmaps
    final int size = Math.min(source.getWidth(), source.getHeight());

    // The offsets center the crop: a 300x200 source gives size 200, x 50 and y 0.
    final int x = (source.getWidth() - size) / 2;
    final int y = (source.getHeight() - size) / 2;

    final Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

    // Takes a free pooled bitmap of the output size, or allocates one when the pool has none.
    Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    }

    final Canvas canvas = new Canvas(result);
    final Paint paint = new Paint();
    paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    // The circle is centered with a radius of half the side, and the shader fills it with the
    // cropped source.
    final float r = size / 2f;
    canvas.drawCircle(r, r, r, paint);
    return result;
  }

  /**
   * Glide uses this id in its cache keys, and every instance returns the same class name.
   */
  @Override public String getId() {
    return getClass().getName();
  }
}
