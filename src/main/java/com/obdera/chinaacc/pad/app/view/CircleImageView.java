/*
 * Image view that draws its drawable as a centered disc scaled to cover the circle, with an
 * optional ring whose width and color come from the border_width and border_color XML attributes.
 * onDraw turns the drawable into a bitmap through getBitmap, builds a clamped BitmapShader whose
 * matrix scales and centers that bitmap, and fills a circle inset by the border width. It then
 * strokes the ring in the remaining band. A drawable without a positive intrinsic size falls back
 * to plain ImageView drawing.
 */
package com.obdera.chinaacc.pad.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdera.chinaacc.pad.R;

/**
 * 圆形头像控件：图片裁成圆形显示，外加可设置宽度和颜色的边框。
 */
public class CircleImageView extends ImageView {

	private int borderWidth = 0;
	private int borderColor = Color.BLACK;
	private final Paint bitmapPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Matrix shaderMatrix = new Matrix();

	/**
	 * The code-only constructor keeps a border width of 0 and black, so no ring is drawn.
	 */
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		// Width is read in pixels, and the default of 0 means no border; the TypedArray is
		// recycled once both values have been read.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The circle fits the shorter side: a 200x120 view gives center (100,60) and radius 60,
		// and a border of 4 leaves an image radius of 56.
		float radius = Math.min(cx, cy);
		float imageRadius = radius - borderWidth;

		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// 按较短边缩放，使图片铺满圆形区域并居中
		float scale = (imageRadius * 2) / Math.min(bitmap.getWidth(), bitmap.getHeight());
		shaderMatrix.reset();
		shaderMatrix.setScale(scale, scale);
		// After scaling, the bitmap is shifted so its center lands on the view's center, and the
		// circle cuts off the longer side. Example: a 100x50 bitmap with image radius 56 scales by
		// 112/50 = 2.24 to 224x112, then moves by (100-112, 60-56) = (-12, 4).
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, imageRadius, bitmapPaint);

		if (borderWidth > 0) {
			borderPaint.setAntiAlias(true);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			// A stroke is centered on its path, so radius minus half the width puts the ring
			// exactly between imageRadius and the view edge.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable) {
		// A null drawable, or one without a positive intrinsic size such as a plain color
		// drawable, yields null and the default drawing.
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Any other drawable is rendered into a new ARGB_8888 bitmap of its intrinsic size, and
		// this happens on every draw.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
