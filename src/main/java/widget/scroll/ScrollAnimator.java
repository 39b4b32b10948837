/*
 * Runs a frame loop for a scroll. start fixes a signed step from the direction between from and
 * to, runs the first frame at once, and posts each later frame to a Handler after FRAME_DELAY ms.
 * The listener does the actual moving in onStep and decides through hasMore when to end; from and
 * to are used only to pick the direction.
 */
package widget.scroll;

import android.os.Handler;
import android.os.Message;

public class ScrollAnimator {

    public static int DEFAULT_SPEED = 7;
    public static int ANIMATE_WHAT = 256;
    public static int FRAME_DELAY = 16;
    public int from;
    public int to;
    public int speed = DEFAULT_SPEED;
    public int step;
    public boolean running = false;
    public AnimateListener listener;
    /**
     * Built with the no-argument Handler constructor, so the animator must be created on a thread
     * with a Looper, and later frames run on that thread.
     */
    public AnimationHandler handler = new AnimationHandler();

    public static ScrollAnimator newInstance(){
        return new ScrollAnimator();
    }

    public ScrollAnimator setListener(AnimateListener listener) {
        if(listener == null){
            throw new IllegalArgumentException("onAnimateListener can not be null");
        }
        this.listener = listener;
        return this;
    }

    public void start(int from, int to){
        // A frame still queued from an earlier start is dropped, so only one chain runs.
        handler.removeMessages(ANIMATE_WHAT);
        this.running = true;
        this.from = from;
        this.to = to;
        // Example: speed 7 from 0 to 100 gives step 7, and from 100 to 0 gives -7. When from
        // equals to, the animation ends at once with onFinished and no onStarted.
        this.step = speed;
        if(to > from){
            this.step = Math.abs(speed);
        }else if(to < from){
            this.step = -Math.abs(speed);
        }else {
            running = false;
            listener.onFinished();
            return;
        }
        listener.onStarted();

        new AnimateRunnable().run();
    }

    public void stop(){
        // Only clears the flag. A frame already queued then returns without stepping, and
        // onFinished is not called.
        this.running = false;
    }

    public void setSpeed(int speed){
        // Zero or negative speed resets to DEFAULT_SPEED; a new speed takes effect at the next
        // start.
        if(speed <= 0){
            this.speed = DEFAULT_SPEED;
        }else {
            this.speed = speed;
        }
    }


    public interface AnimateListener {

        void onStarted();

        void onStep(int step);

        boolean hasMore();

        void onFinished();
    }

    public static class AnimationHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Only animation messages are handled, and each one carries in obj the runnable to
            // execute.
            if(msg.what == ScrollAnimator.ANIMATE_WHAT){
                if(msg.obj != null){
                    ((Runnable)msg.obj).run();
                }
            }
        }
    }

    public class AnimateRunnable implements Runnable{

        public final void prepareFrame(){

        }

        public final void scheduleNext(){
            Message msg = handler.obtainMessage();
            msg.what = ANIMATE_WHAT;
            msg.obj = this;
            handler.sendMessageDelayed(msg, FRAME_DELAY);
        }

        @Override
        public void run() {
            // Checked first, so a frame queued before stop does nothing and the chain ends.
            if(!running) return;
            prepareFrame();
            listener.onStep(step);
            if(listener.hasMore()){
                scheduleNext();
            }else {
                stop();
                listener.onFinished();
            }
        }
    }

}
