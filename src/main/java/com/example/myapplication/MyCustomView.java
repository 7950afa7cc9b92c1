package com.example.myapplication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

public class MyCustomView extends View {
    /*
    This is the paint that will help us "copy" the alpha of the part of the image that is being clicked.
    */
    private Paint destPaint;
    /*
    This is the path that the finger or mouse has went through.
    */
    private Path destPath;
    /*
    This is the canvas that will hold our "crumpled" image modified by the destPath.
    */
  private Canvas destCanvas;
    /*
    This is the bitmap we are going to show onDraw() and will take the information from the canvas. We are drawing on this canvas
    so that we can add the "crumpled" image to destBitmap in a destIn Porter duff mode.
    When we add the destBitmap to a canvas, internally we are adding it to the canvas we get as argument in onDraw(). This canvas actually
    draws in the display.
    */
    private Bitmap destBitmap;
    /**
     * This player is created with the view. Each ACTION_DOWN releases it and replaces it with a new one.
     */
    MediaPlayer mediaPlayer= MediaPlayer.create(getContext(), R.raw.iron);

    public MyCustomView(Context context) {
        super(context);
        destPaint = new Paint();
        destCanvas = new Canvas();
        destPath = new Path();
        // IroningActivity.crumpledBitmap must be set before this view is built. The working bitmap
        // has the same size and gets a copy of it at 0,0.
        Bitmap img = IroningActivity.crumpledBitmap;
        destBitmap = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
        destCanvas.setBitmap(destBitmap);
        destCanvas.drawBitmap(img, 0,0, null); // we draw the image to the bitmap
        destPaint.setAlpha(0); // then we set the paint's alpha to 0, so the path clears the pixels it covers
        destPaint.setAntiAlias(true);
        destPaint.setStyle(Paint.Style.STROKE);
        destPaint.setStrokeJoin(Paint.Join.ROUND);
        destPaint.setStrokeCap(Paint.Cap.ROUND);
        // Integer division: a 1080 px wide screen gives a 90 px stroke.
        destPaint.setStrokeWidth(IroningActivity.screen_width/12);
        /** The DST_IN Porter Duff mode displays the destination image wherever the source image and the destination image overlap.
         * The source image is not rendered. */
        destPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // with a zero-alpha paint, PorterDuff.Mode.DST_IN makes the pixels under the path transparent
        }

    @Override
    protected void onDraw(Canvas canvas) {
        // destBitmap keeps earlier results, so the cleared area grows with every redraw.
        destCanvas.drawPath(destPath, destPaint); // we have to draw the path to our bitmap
        canvas.drawBitmap(destBitmap, 0,0, null); // then we draw the bitmap once we add it the path we want the color to have an alpha of 0.
        // this will draw on the Canvas of the View (the cleared part of the image will not be drawn)
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                // Active area: x between width/7 and width minus width/7, y between height/6 and
                // height minus width/6. At 1080 wide, x runs from about 154.3 to 926. Leaving it
                // stops the sound and shows the done button.
                if (eventX>IroningActivity.screen_width/7.0F&& eventX<IroningActivity.screen_width-IroningActivity.screen_width/7&&eventY>IroningActivity.screen_height/6.0F&& eventY< IroningActivity.screen_height-IroningActivity.screen_width/6){
                destPath.lineTo(eventX, eventY);
                // The finger image sits a quarter screen width up and to the left of the touch,
                // 270 px at 1080 wide.
                IroningActivity.finger.setX(eventX-IroningActivity.screen_width/4.0F);
                    IroningActivity.finger.setY(eventY-IroningActivity.screen_width/4.0F);
                invalidate(); // we are redrawing the image (view).
                return true;}
                else {mediaPlayer.stop();

                    IroningActivity.done.setVisibility(View.VISIBLE);}
                break;
            case MotionEvent.ACTION_DOWN:
                 mediaPlayer.release();
                 mediaPlayer= MediaPlayer.create(getContext(), R.raw.iron);
                    mediaPlayer.start();


                    if (eventX>IroningActivity.screen_width/7.0F&& eventX<IroningActivity.screen_width-IroningActivity.screen_width/7&&eventY>IroningActivity.screen_height/6.0F&& eventY< IroningActivity.screen_height-IroningActivity.screen_width/6 ){
                        // moveTo starts a new sub-path, so separate touches are not joined by a
                        // line.
                        destPath.moveTo(eventX, eventY);
                        IroningActivity.finger.setX(eventX-IroningActivity.screen_width/4.0F);
                        IroningActivity.finger.setY(eventY-IroningActivity.screen_width/4.0F);
                        invalidate();
                        return true; }
                else {mediaPlayer.stop();

                        IroningActivity.done.setVisibility(View.VISIBLE);}




            // A touch-down outside the area falls through to here and returns false, so the view
            // gets no more events for that gesture.
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                mediaPlayer.stop();

                // Falls through to default and returns false.
                IroningActivity.done.setVisibility(View.VISIBLE);
            default:
                return false;
        }
        return false;
    }
}
