/*
 * Draws a one-shot line chart of one city's temperatures, day or night by the type code, onto a
 * surface holder. The constructor sizes the per-item arrays to the number of weather entries, then
 * initStyles and initElements precompute everything. initDeltaTemps maps each temperature to a
 * level on a 13-step vertical scale. initElements turns levels into pixel positions and builds a
 * stretched, rotated segment bitmap between each pair of neighbouring points. run then locks the
 * canvas once and draws edge stubs, segments and point markers, while clear wipes the surface to
 * transparent.
 */
package com.BELDEREX.meoweather.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.SurfaceHolder;

import com.BELDEREX.meoweather.R;
import com.BELDEREX.meowether.classes.CONST;
import com.BELDEREX.meowether.classes.City;
import com.BELDEREX.meowether.classes.DayWeather;

/*Класс отвечает за отображение информации о погоде за определенный промежуток времени(день) */
public class DrawingThread extends Thread {

	private SurfaceHolder mSurfaceHolder;
	private Context context;
	/**
	 * linesLeft and linesTop hold each point's x centre and top y in pixels; lines[i] joins point
	 * i-1 to i, so lines[0] stays null.
	 */
	private int[] linesTop;
	private int[] linesLeft;
	private float[] deltaTemps;
	private float[] linesSizes;
	private float[] linesAngles;
	private int type; // день или ночь
	private City city;
	private Paint mPaint;
	private boolean mRunning;
	private Bitmap[] lines;
	private Bitmap point;
	private Bitmap firstLines;

	private final int itemsCount; // количество показываемых данных
	
	private long prevTime;
	private final int stepInMs = 30; //для анимации

	private float widthOneItem; // размер одного столбика
	private float gradesInOneLine; // количество градусов, приходящееся на
									// одну
									// строчку
	private final int linesCount = 11; // количество линий на экране, по
										// вертикали
	private float deltaTempVerticalInPixels;
	private final int FIELD_WIDTH; // длина поля
	private final int FIELD_HEIGHT; // высота поля

	private final int delay_time; // время для изменения погоды

	private Resources resources;

	public DrawingThread(SurfaceHolder surfaceHolder, Context context, int w,
			int h, City city, int type, Resources res) {
		mSurfaceHolder = surfaceHolder;
		mRunning = false;

		this.city = city;
		this.type = type;
		this.resources = res;

		// Every per-item array is sized from this count, and run reads index itemsCount - 1.
		itemsCount = city.getWeathers().size();

		delay_time = resources.getInteger(R.integer.delay_time);

		FIELD_WIDTH = w;
		FIELD_HEIGHT = h;

		linesTop = new int[itemsCount];
		linesLeft = new int[itemsCount];
		lines = new Bitmap[itemsCount];
		deltaTemps = new float[itemsCount];
		linesSizes = new float[itemsCount];
		linesAngles = new float[itemsCount];
		// initElements relies on resources, type and the arrays being set just above.
		initStyles();
		initElements();
	}

	public void setRunning(boolean run) {
		mRunning = run;
	}

	@Override
	public void run() {
		Canvas c = null;
		try {
			c = mSurfaceHolder.lockCanvas();
			synchronized (mSurfaceHolder) {
				Log.v("tag", "draw " + type + "  " + city.getName());
				if (city != null) {
					// The two stubs, each half a column wide, run from the left edge to the first
					// point and from the last point to the right edge, at the points' vertical
					// middle.
					c.drawBitmap(firstLines, 0,
							linesTop[0] + point.getHeight() / 2, mPaint);
					c.drawBitmap(
							firstLines,
							linesLeft[itemsCount - 1],
							linesTop[itemsCount - 1] + point.getHeight() / 2,
							mPaint);
					// Each rotated segment's bounding box starts at the earlier point's x and at
					// the higher of the two points, hence the minimum of the two y values.
					for (int i = 1; i < itemsCount; i++)
						c.drawBitmap(lines[i], linesLeft[i - 1],
								Math.min(linesTop[i], linesTop[i - 1])
										+ point.getHeight() / 2, mPaint);
					// Points are drawn last so they cover the line ends, centred horizontally on
					// linesLeft.
					for (int i = 0; i < itemsCount; i++)
						c.drawBitmap(point, linesLeft[i] - point.getWidth()/2 , linesTop[i], mPaint);
					mRunning = false;
				}
			}
		} catch (Exception e) {
			// игнорируем
		} finally {
			// The canvas is posted whenever it was locked, even if drawing threw.
			if (c != null)
				mSurfaceHolder.unlockCanvasAndPost(c);
		}
	}

	public void clear() {
		Paint clearPaint = new Paint();
		// CLEAR mode makes drawPaint set every pixel to transparent instead of painting a colour.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		Canvas c = null;
		try {
			c = mSurfaceHolder.lockCanvas();
			synchronized (mSurfaceHolder) {
				Log.v("tag", "clear  " + type + "  " + city.getName());
				c.drawPaint(clearPaint);
			}
		} catch (Exception e) {
			// игнорируем
		} finally {
			if (c != null)
				mSurfaceHolder.unlockCanvasAndPost(c);
		}
	}

	private void initDeltaTemps(int typeDay) {
		int max, min;
		min = Integer.MAX_VALUE;
		max = Integer.MIN_VALUE;
		for (int i = 0; i < itemsCount; i++) {
			if (min > city.getWeathers().get(i).getTemperature(typeDay))
				min = city.getWeathers().get(i).getTemperature(typeDay);
			if (max < city.getWeathers().get(i).getTemperature(typeDay))
				max = city.getWeathers().get(i).getTemperature(typeDay);
		}

		// Degrees per level is the range divided by 11, rounded up, so the whole range fits in 11
		// levels; min 10 and max 32 give x = 22 and 2 degrees per level, while equal temperatures
		// give 1.
		int x = (max - min);
		if (x > 0)
			gradesInOneLine = (float) Math.ceil(x / (double) linesCount);
		else
			gradesInOneLine = 1;
		// Levels are centred on 6.5, half of 13, with the range's midpoint placed there; with the
		// numbers above, 10 maps to 6.5 - 11/2 = 1 and 32 to 6.5 + 11/2 = 12, and equal
		// temperatures all get round(6.5) = 7.
		for (int i = 0; i < itemsCount; i++) {
			deltaTemps[i] = Math.round((linesCount + 2) / 2.0F
					- (((float) x) / 2 - city.getWeathers().get(i)
							.getTemperature(typeDay) + min) / gradesInOneLine);
		}
	}

	private void initStyles() {
		mPaint = new Paint();
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setTextSize(15);
	}

	public void initElements() {
		// The height is split into linesCount + 2 = 13 levels; a 260 px field gives 20 px per
		// level, so level 1 has its top at 240 and level 12 at 20.
		deltaTempVerticalInPixels = FIELD_HEIGHT / (float) (linesCount + 2);
		widthOneItem = FIELD_WIDTH / ((float) itemsCount);

		switch (type) {
		// Only DAY and NIGHT compute the levels and load the point and line images.
		case CONST.DAY:
			initDeltaTemps(CONST.DAY);
			point = BitmapFactory.decodeResource(resources,
					R.drawable.point_day);
			firstLines = BitmapFactory.decodeResource(resources,
					R.drawable.red_line);
			break;
		case CONST.NIGHT:
			initDeltaTemps(CONST.NIGHT);
			point = BitmapFactory.decodeResource(resources,
					R.drawable.point_night);
			firstLines = BitmapFactory.decodeResource(resources,
					R.drawable.green_line);
			break;
		}

		for (int i = 0; i < itemsCount; i++) {
			// Each point sits at the centre of its column: 4 items on 400 px give columns of 100
			// and x = 50, 150, 250, 350.
			linesLeft[i] = (int) (Math.round(i * widthOneItem + widthOneItem
					* 0.5));

			linesTop[i] = (int) (FIELD_HEIGHT - deltaTemps[i]
					* deltaTempVerticalInPixels);

			if (i != 0) {
				// Segment length is the straight distance between neighbouring points, and the
				// angle is the atan of the y step over the negated x step, converted to degrees.
				linesSizes[i] = (float) Math.sqrt(Math.pow(linesLeft[i - 1]
						- linesLeft[i], 2)
						+ Math.pow(linesTop[i - 1] - linesTop[i], 2));
				linesAngles[i] = (float) Math
						.atan(((float) (linesTop[i] - linesTop[i - 1]))
								/ (float) (linesLeft[i - 1] - linesLeft[i]));

				linesAngles[i] = (float) ((linesAngles[i])
						* (180 / Math.PI)); // перевод из радиан в градусы
			
				// инициализация поворота изображения для отрисовки линии
				Matrix matrix = new Matrix();
				// The line image is stretched to the segment length with its height kept, then
				// rotated by the negated angle about its centre; createBitmap with that matrix
				// grows to the rotated bounding box, which run places by its top-left corner.
				lines[i] = getResizedBitmap(firstLines, firstLines.getHeight(), linesSizes[i]);
				matrix.preRotate(linesAngles[i] * (-1), lines[i].getWidth() / 2, lines[i].getHeight() / 2);

				lines[i] = Bitmap.createBitmap(lines[i], 0, 0, lines[i].getWidth(), lines[i].getHeight(), matrix, false);
				

			}

		}
		
		// The stub image is shrunk to half a column only after the loop, so the segments are
		// scaled from the decoded image.
		firstLines = getResizedBitmap(firstLines, firstLines.getHeight(), widthOneItem/2);
				
		
		prevTime = System.currentTimeMillis();
		

	}
	/**
	 * Scales bm by separate x and y factors, with height before width in the parameters; a 40×8
	 * image with newWidth 100 and newHeight 8 gets factors 2.5 and 1.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, float newHeight, float newWidth) {
		  int width = bm.getWidth();
		  int height = bm.getHeight();
		  float scaleWidth = newWidth / width;
		  float scaleHeight = newHeight / height;
		  Matrix matrix = new Matrix();
		  matrix.postScale(scaleWidth, scaleHeight);
		  Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		  return resizedBitmap;
		 
		}
}
