/*
 * Draws a score gauge: a faint 240° outer arc, a white progress arc over it, a thicker inner arc
 * with short and long ticks, the animated number and the evaluation time. setSesameValues maps a
 * score to a target sweep, level text and time string, then calls startAnim. startAnim runs two
 * animators that rewrite progress and mMinNum and post a redraw each frame. onMeasure must run
 * before onDraw, since radius, the centre used by every rotation and text position, is set only
 * there.
 */
package com.example.administrator.beiqing.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gauge drawn around a 240° arc. Every rotation pivots at (radius, radius), so the view is expected
 * to be square; if width and height differ, the ticks drift off the arcs.
 */
public class MyView extends View{

    private Context contexts;
    /**
     * Gap in dp between the outer and inner arcs; the constructor turns it into pixels, and onDraw
     * insets n_rf by it on every side.
     */
    private int distance = 15;

    /**
     * 250dp before the constructor converts it to pixels; onMeasure falls back to it when the size
     * is not EXACTLY.
     */
    private int defaultSize = 250;//默认大小
    /**
     * Eleven labels that onDraw steps through 21° apart from the first tick, so label i sits i×21°
     * along and the last one lands at 210°.
     */
    String[] str = {"0", "较差", "50", "中等", "100", "良好", "130", "优秀", "150", "极好", "200                     ```"};

    private Paint wPaint;//绘制外接大白圆
    private Paint wwPaint;//绘制白色弧线——进度条
    private Paint nPaint;//绘制内转大白圆
    private Paint nk_Paint;//渐变
    private Paint lfPaint;//绘制长刻度
    private Paint ztPaint;//左、右边文字
    private Paint btPaint;//“BETA”
    private Paint szPaint;//绘制数值
    private Paint djPaint;//信用等级
    private Paint pgPaint;//绘制评估时间
    private Paint mBitmapPaint;
    /**
     * Receives the x and y of the progress arc's end point from PathMeasure in onDraw.
     */
    private float[] cir_location;
    /**
     * Half the measured width, set in onMeasure; onDraw uses it as both the x and the y of the
     * centre.
     */
    private int radius;         //半径

    /**
     * Target sweep in degrees for the progress arc; setSesameValues replaces it before each
     * animation.
     */
    private float mTotalAngle = 250;//总进度——扫描
    /**
     * Current sweep of the progress arc in degrees, measured from -210; the angle animator writes
     * it on every frame.
     */
    private float progress =0;// 动画进度
    /**
     * Number shown in the centre; the number animator moves it to mMaxNum, so the next animation
     * starts from the last value shown, and onDraw skips it while it is 0.
     */
    private int mMinNum = 0;
    private int mMaxNum=200;
    private String evaluationTime = "2016.09.23";

    private String sesameLevel = "信用优秀";

    public MyView(Context context) {
        this(context, null);
        this.contexts = context;
    }

    public MyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.contexts = context;
    }

    public MyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contexts = context;
        // The conversions need getResources(), so they follow the super call; both fields hold
        // pixels from here on.
        defaultSize = dp_px(defaultSize);
        distance = dp_px(distance);

        wPaint = new Paint();
        wPaint.setAntiAlias(true);
        wPaint.setColor(Color.WHITE);
        wPaint.setAlpha(50);
        wPaint.setStyle(Paint.Style.STROKE);

        wwPaint = new Paint();
        wwPaint.setAntiAlias(true);
        wwPaint.setColor(Color.WHITE);
        wwPaint.setStyle(Paint.Style.STROKE);

        nPaint = new Paint();
        nPaint.setAntiAlias(true);
        nPaint.setColor(Color.WHITE);
        nPaint.setAlpha(50);
        nPaint.setStyle(Paint.Style.STROKE);

        nk_Paint = new Paint();
        nk_Paint.setAntiAlias(true);
        nk_Paint.setColor(Color.WHITE);
        nk_Paint.setAlpha(80);

        lfPaint = new Paint();
        lfPaint.setAntiAlias(true);
        lfPaint.setColor(Color.WHITE);
        lfPaint.setAlpha(100);

        ztPaint = new Paint();
        ztPaint.setAntiAlias(true);
        ztPaint.setColor(Color.WHITE);
        ztPaint.setAlpha(100);

        btPaint = new Paint();
        btPaint.setAntiAlias(true);
        btPaint.setColor(Color.WHITE);
        btPaint.setAlpha(100);

        szPaint = new Paint();
        szPaint.setAntiAlias(true);
        szPaint.setColor(Color.WHITE);

        djPaint = new Paint();
        djPaint.setAntiAlias(true);
        djPaint.setColor(Color.WHITE);

        pgPaint = new Paint();
        pgPaint.setAntiAlias(true);
        pgPaint.setColor(Color.WHITE);
        pgPaint.setAlpha(100);

        mBitmapPaint = new Paint();
        mBitmapPaint.setStyle(Paint.Style.FILL);
        mBitmapPaint.setColor(Color.WHITE);
        mBitmapPaint.setAntiAlias(true);


        //得到密度
        float density = getResources().getDisplayMetrics().density;
        // Exact comparison: only densities of exactly 2.0 or 3.0 get the wider pixel strokes; for
        // example 2.75 or 1.5 take the else branch.
        if (density == 3.0 || density == 2.0) {
            wPaint.setStrokeWidth(10);
            wwPaint.setStrokeWidth(10);
            lfPaint.setStrokeWidth(2);
            nPaint.setStrokeWidth(30);
            szPaint.setTextSize(dp_px(40));
            pgPaint.setTextSize(dp_px(11));
            djPaint.setTextSize(dp_px(30));
        } else {
            wPaint.setStrokeWidth(5);
            wwPaint.setStrokeWidth(5);
            lfPaint.setStrokeWidth(1);
            nPaint.setStrokeWidth(15);
            szPaint.setTextSize(dp_px(40));
            pgPaint.setTextSize(dp_px(11));
            djPaint.setTextSize(dp_px(20));
        }
        cir_location = new float[2];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);    //测量规则
        int wSize = MeasureSpec.getSize(widthMeasureSpec);    //测量尺寸

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;//最终内容宽
        int height;//最终内容最高度

        if (wMode == MeasureSpec.EXACTLY) {
            width = wSize;
        } else {
            // The 250dp default is used, capped by the offered size for AT_MOST (UNSPECIFIED offers no limit).
            width = wMode == MeasureSpec.AT_MOST ? Math.min(wSize, defaultSize) : defaultSize;
        }

        if (hMode== MeasureSpec.EXACTLY) {
            height = hSize;
        } else {
            height = hMode == MeasureSpec.AT_MOST ? Math.min(hSize, defaultSize) : defaultSize;
        }
        // The centre comes from the width alone, so a height different from the width does not
        // move it.
        radius = (width) / 2;//圆心
        // Replaces the dimensions that super.onMeasure stored just before.
        setMeasuredDimension(width, height);//保存测量尺寸
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Content box inside the padding; arcs drawn on it are centred on its edge, so half of
        // each stroke lies outside it.
        RectF rf = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        RectF n_rf = new RectF(getPaddingLeft() + distance, getPaddingTop() + distance, getWidth() - (getPaddingRight() + distance), getHeight() - (getPaddingBottom() + distance));

        // Canvas angles run clockwise from 3 o'clock: -210 equals 150° (lower left), and a 240°
        // sweep ends at 30° (lower right), leaving the gap at the bottom.
        canvas.drawArc(rf, -210, 240, false, wPaint);//绘制圆-弧

        canvas.drawArc(rf, -210, progress, false, wwPaint);//绘制进度条

        canvas.drawArc(n_rf, -210, 240, false, nPaint);// 绘制内圆弧

        //绘制渐变线
        canvas.save();
        // Each tick is drawn straight up from the centre (-90°); turning -105° puts the first at
        // -195°, and 30 steps of 7° put the 31st at +15°, symmetric about the top.
        canvas.rotate(-105, radius, radius);//旋转起点
        // Outer edge of the inner arc's stroke: its inset minus half its width; for example
        // padding 0, distance 45 and stroke 30 give 30, so endDst is 60 and endDsts is 65.
        int startDst = (int) ((getPaddingLeft() + distance) - (nPaint.getStrokeWidth() / 2));//边距+半宽
        int endDst = (int) (startDst + nPaint.getStrokeWidth());
        int endDsts = (int) (startDst + nPaint.getStrokeWidth() + 5);
        for (int i = 1; i <= 31; i++) {
            canvas.drawLine(radius, startDst, radius, endDst, nk_Paint);
            canvas.rotate(7, radius, radius);
        }
        canvas.restore();

        //绘制长刻度
        canvas.save();
        canvas.rotate(-105, radius, radius);//旋转起点
        // Six long ticks 42° apart cover the same -195° to +15° span; since 42 = 6×7, each one
        // lands on every sixth short tick and is 5px longer.
        for (int i = 1; i <= 6; i++) {
            canvas.drawLine(radius, startDst, radius, endDsts, lfPaint);
            canvas.rotate(42, radius, radius);
        }
        canvas.restore();

        //测量左、右文字
        canvas.save();
        canvas.rotate(-105, radius, radius);//旋转起点
        for (int i=0; i < str.length;i++) {
            ztPaint.measureText(str[i]);
            canvas.rotate(21, radius, radius);
        }
        canvas.restore();

        //测量“BETA”
        Rect rt = new Rect();
        // The height of "BETA" serves as the vertical spacing unit for the number and time
        // baselines.
        btPaint.getTextBounds("BETA", 0, "BETA".length(), rt);
        float beta_height = rt.height();
        Rect rt1 = new Rect();
        // Baseline is radius/2 plus one "BETA" height plus the height of "111", and the text is
        // centred by subtracting half its measured width.
        if (mMinNum != 0) {
            szPaint.getTextBounds("111", 0, "111".length(), rt1);
            float textLen1 = szPaint.measureText(mMinNum + "");
            canvas.drawText(mMinNum + "", radius - textLen1 / 2, radius / 2 + beta_height + rt1.height(), szPaint);
        }
        //测量信用等级
        Rect rt2 = new Rect();
        djPaint.getTextBounds(sesameLevel, 0, sesameLevel.length(), rt2);
        djPaint.measureText(sesameLevel);

        //绘制时间
        Rect rt3 = new Rect();
        pgPaint.getTextBounds(evaluationTime, 0, evaluationTime.length(), rt3);
        float pgLen = pgPaint.measureText(evaluationTime);
        // Baseline stacks three "BETA" heights and the level, number and time heights; when
        // mMinNum is 0, rt1 stays empty and adds 0, so the time sits higher.
        canvas.drawText(evaluationTime, radius - pgLen / 2, radius / 2 + beta_height * 3 + rt2.height() + rt1.height() + rt3.height(), pgPaint);

        //计算白色圆弧末端的位置
        Path path = new Path();
        // The arc is rebuilt every frame with the current sweep, and getPosTan at the full path
        // length writes its end point into cir_location.
        path.addArc(rf, -210, progress);
        PathMeasure pathMeasure = new PathMeasure(path, false);//计算弧路径线
        pathMeasure.getPosTan(pathMeasure.getLength() * 1.0f, cir_location, null);//拾取路径终点位置
        mBitmapPaint.setColor(Color.WHITE);
    }

    /**
     * 设置圆弧扫描到的位置，使用动画
     */
    public void startAnim() {

        // Starts from the current progress, not 0, so a second call moves the arc from where it
        // stands; for example 83 then a target of 42 shrinks it.
        ValueAnimator mAngleAnim = ValueAnimator.ofFloat(progress, mTotalAngle);
        mAngleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        //设置动画时长
        mAngleAnim.setDuration(3000);
        mAngleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progress = (float) valueAnimator.getAnimatedValue();//动画实时变化数据
                // Posts a redraw so onDraw repaints with the new sweep on every frame.
                postInvalidate();
            }
        });
        mAngleAnim.start();
        //拾取数值
        ValueAnimator mNumAnim = ValueAnimator.ofInt(mMinNum, mMaxNum);
        mNumAnim.setDuration(3000);
        mNumAnim.setInterpolator(new LinearInterpolator());
        mNumAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mMinNum = (int) valueAnimator.getAnimatedValue();//动画实时变化数据
                postInvalidate();
            }
        });
        mNumAnim.start();
    }


    /**
     * Maps a score onto sweep bands: up to 350 gives 0, 550 gives 42, 700 gives 163, 950 gives
     * 210, above that 240; mMaxNum always takes the raw score.
     */
    public void setSesameValues(int values) {
        if (values <= 350) {
            mMaxNum = values;
            mTotalAngle = 0;
            sesameLevel = "信用较差";
            evaluationTime = "评估时间:" + getCurrentTime();
        } else if (values <= 550) {
            mMaxNum = values;
            // The int product divided by 400f gives a float sweep; for example 450 gives
            // 100×80/400 + 2 = 22.
            mTotalAngle = ((values - 350) * 80) / 400f +2F;
            sesameLevel = "信用较差";
            evaluationTime = "评估时间:" + getCurrentTime();
        } else if (values <= 700) {
            mMaxNum = values;
            // Level bands inside this branch: 551–600, 601–650, then 651–700.
            if ((values > 550) && (values <= 600)) {
                sesameLevel = "信用中等";
            } else if ((values > 600) && (values <= 650)) {
                sesameLevel = "信用良好";
            } else {
                sesameLevel = "信用优秀";
            }
            // For example 600 gives 50×120/150 + 43 = 83.
            mTotalAngle = ((values - 550) * 120) / 150f + 43;
            evaluationTime = "评估时间:" + getCurrentTime();
        } else if (values <= 950) {
            mMaxNum = values;
            // For example 800 gives 100×40/250 + 170 = 186.
            mTotalAngle = ((values - 700) * 40) / 250f + 170;
            sesameLevel = "信用极好";
            evaluationTime = "评估时间:" + getCurrentTime();
        } else {
            // Above 950 the sweep is the full 240.
            mMaxNum = values;
            mTotalAngle = 240;
            sesameLevel = "信用极好";
            evaluationTime = "评估时间:" + getCurrentTime();
        }
        startAnim();
    }

    /**
     * dp转px
     */
    public int dp_px(int values) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; for example 15dp at density
        // 2.75 gives 41.75, which becomes 41.
        return (int) (values * density + 0.5f);
    }

    /**
     * 获取当前的时间
     */
    public String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        return formatter.format(new Date());
    }
}
