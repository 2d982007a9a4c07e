/*
 * A draggable drum sprite holding one or more sensors keyed by MIDI pitch. When its position or
 * aim target changes, it recomputes its auto-rotation angle and stereo pan, reports the pan per
 * sensor pitch through Listener, and in most paths also pushes its geometry to UIDrumParams for UI
 * hit tests. Each frame, update drives two independent state machines: a short shrink after
 * animateKick, and a sine wobble while movement mode is on that eases back to the base angle after
 * it ends. The optional caption is updated and drawn after the drum.
 */
package com.prinetra.drum_kit.midi.controllers;

import com.prinetra.lib.batchers.sprites.SpriteBatch;
import com.prinetra.lib.collections.SimpleLst;
import com.prinetra.lib.math.floats.Vector2f;
import com.prinetra.lib.sprites.BaseSprite;
import com.prinetra.lib.textures.TextureAtlas;

class Drum extends BaseSprite {
    private static final float PI = (float) Math.PI;
    /**
     * Scale used during a kick. Being below 1, it shrinks the drum for DRUM_KICK_FRAMES updates.
     */
    private static final float DRUM_KICK_SCALE = 0.95f;
    private static final int DRUM_KICK_FRAMES = 3;
    /**
     * Multiplies rotateTimer inside the sine, so one full wobble takes 2π/3, about 2.09 timer
     * units.
     */
    private final static float FREQ = 3.0f;
    /**
     * Peak wobble offset from angle0: two degrees, expressed in radians.
     */
    private static final float AMP = (float) Math.toRadians(2);

    /**
     * Receives the pan for each sensor pitch whenever the drum's position is recomputed.
     */
    interface Listener {
        void onChangePan(int pitch, float pan);
    }

    final private String name;
    final private boolean autoRotate;
    final private boolean autoPan;
    final private Listener listener;
    final private Caption caption;
    private DrumState drumState = DrumState.IDLE;
    private MovedState movedState = MovedState.IDLE;
    private int drumStateFrame;
    /**
     * Base angle the wobble swings around; calcAutoAngle resets it only when autoRotate is on,
     * otherwise it keeps the sprite's initial angle.
     */
    private float angle0;
    private float angleDelta;
    /**
     * Sign of the wobble when movement mode ended; PRE_IDLE stops once the sine crosses back
     * through zero.
     */
    private boolean angleGrowing;
    private float rotateTimer;

    final private Sensor[] sensors;
    final private UIDrumParams uiParams;
    final private Vector2f tmp = new Vector2f();
    /**
     * Point the drum turns to face when autoRotate is on; changeDstRotatePoint replaces this
     * reference with the vector it is given.
     */
    private Vector2f dstRotatePoint = new Vector2f(1.0f, -1.0f);
    /**
     * Fixed point from which the pan angle is measured.
     */
    final private Vector2f dstVolumePoint = new Vector2f(1.0f, -2.0f);
    private boolean pressed;
    private int pointer;
    /**
     * Center minus touch point at touch-down, so the drum keeps the grabbed spot under the finger
     * instead of jumping its center to it.
     */
    private final Vector2f dragOffset = new Vector2f();

    public Drum(TextureAtlas atlas, String name, float x, float y, BaseDrumParams drumParams, Listener listener) {
        super(atlas.createTextureRegion(drumParams.drumArea));
        this.name = name;
        this.autoRotate = drumParams.autoRotate;
        this.autoPan = drumParams.autoPan;
        this.listener = listener;
        // Takes the sprite's starting angle as the base, which stays in use when autoRotate is
        // off.
        this.angle0 = angle;
        this.sensors = drumParams.sensors;
        uiParams = new UIDrumParams(sensors);
        center.set(x, y);
        // Size must be set before vecInDrum or sendGLParamsToUIParams read the drum's geometry.
        setHeightAspect(drumParams.inch * drumParams.inchToWorld);
        calcAutoAngle();
        // The listener gets a pan for every sensor pitch during construction, before any drag
        // happens.
        sendChangePanToListener();
        sendGLParamsToUIParams();
        if (drumParams.caption) {
            this.caption = new Caption(atlas, drumParams);
        } else {
            this.caption = null;
        }
    }

    public void changeDstRotatePoint(Vector2f dst) {
        dstRotatePoint = dst;
        calcAutoAngle();
        sendGLParamsToUIParams();
    }

    public void calcAutoAngle() {
        if (autoRotate) {
            tmp.set(dstRotatePoint).sub(center);
            // Angle of the vector from center to target plus a quarter turn; e.g. a target
            // straight along +x (angle 0) gives π/2. Both the current and base angle are
            // overwritten, which drops any wobble offset until the next update.
            angle = angle0 = tmp.angle() + PI / 2;
        }
    }

    private void sendChangePanToListener() {
        float pan;
        if (autoPan) {
            // The offset from dstVolumePoint is turned a quarter turn clockwise and its angle is
            // divided by π/2; with angles measured from +x, a drum straight above the point
            // (offset angle π/2) lands on angle 0, giving pan 0.
            tmp.set(center).sub(dstVolumePoint).rotate(-PI / 2);
            pan = tmp.angle() / (PI / 2);
        } else {
            pan = 0.0f;
        }
        // Clamp to [-1, 1], since the rotated angle can exceed a quarter turn either way.
        if (pan < -1.0f) {
            pan = -1.0f;
        }
        if (pan > 1.0f) {
            pan = 1.0f;
        }
        // Every sensor on the drum receives the same pan.
        for (int i = 0; i < sensors.length; i++) {
            listener.onChangePan(sensors[i].pitch, pan);
        }
    }

    private void sendGLParamsToUIParams() {
        uiParams.glSendGLParamsToUI(this, angle, sensors);
    }

    public void setPitchVelocity(int pitch, int velocity) {
        // Throws if the pitch belongs to no sensor on this drum.
        getSensor(pitch).velocity = velocity;
        sendGLParamsToUIParams();
    }

    public void setPos(float x, float y) {
        center.set(x, y);
        calcAutoAngle();
        sendChangePanToListener();
        sendGLParamsToUIParams();
    }

    /**
     * GL
     */

    public String getName() {
        return name;
    }

    public float getScale() {
        return scale;
    }

    public float getAngle() {
        return angle;
    }

    public int getSensorsCount() {
        return sensors.length;
    }

    /**
     * Writes this drum's pitches into the shared array starting at cnt and returns the next free
     * index; the caller must size the array for all drums.
     */
    int getPitches(int[] pitches, int cnt) {
        for (int i = 0; i < sensors.length; i++) {
            pitches[cnt++] = sensors[i].pitch;
        }
        return cnt;
    }

    private Sensor getSensor(int pitch) {
        Sensor sensor = findSensor(pitch);
        if (sensor == null) {
            throw new RuntimeException();
        }
        return sensor;
    }

    Sensor findSensor(int pitch) {
        for (int i = 0; i < sensors.length; i++) {
            Sensor sensor = sensors[i];
            if (sensor.pitch == pitch) {
                return sensor;
            }
        }
        return null;
    }

    public boolean glTouchDown(Vector2f p, int pointer) {
        // A drag starts only in movement mode, only if this drum is not already held, and only
        // inside a sensor shape; returning true makes the controller stop offering the touch to
        // other drums.
        if (movedState == MovedState.MOVED && !pressed && vecInDrum(p)) {
            this.pointer = pointer;
            this.pressed = true;
            dragOffset.set(center).sub(p);
            return true;
        }

        return false;
    }

    public boolean glTouchMove(Vector2f p, int pointer) {
        if (pressed && this.pointer == pointer) {
            // UI params are not pushed here; in MOVED state update sends them every frame.
            center.set(p).add(dragOffset);
            calcAutoAngle();
            sendChangePanToListener();
            return true;
        } else {
            return false;
        }
    }

    public boolean glTouchUp(int pointer) {
        if (pressed && this.pointer == pointer) {
            pressed = false;
            return true;
        } else {
            return false;
        }
    }

    private boolean vecInDrum(Vector2f v) {
        // Moves the point into the drum's unrotated frame and divides by the drum's size, so
        // sensor shapes are tested in sprite-relative units; e.g. a point half a width to the
        // right of an unrotated center becomes (0.5, 0).
        tmp.set(v).sub(center).rotate(-angle);
        tmp.x /= getWidth();
        tmp.y /= getHeight();

        for (int i = 0; i < sensors.length; i++) {
            if (sensors[i].shape.vecInShape(tmp)) {
                return true;
            }
        }
        return false;
    }

    public void setMoved(boolean moved) {
        if (moved) {
            movedState = MovedState.MOVED;
            // Restarting the timer makes the wobble begin at zero offset.
            rotateTimer = 0.0f;
        } else {
            // Records which half of the sine wave is current, so PRE_IDLE can stop at the next
            // zero crossing.
            angleGrowing = angleDelta >= 0.0f;
            movedState = MovedState.PRE_IDLE;
        }
    }

    public void animateKick() {
        // Resetting the frame count lets a repeated kick extend the shrink.
        drumStateFrame = 0;
        drumState = DrumState.ANIMATE_KICK;
    }

    public void update(double dt) {
        switch (drumState) {
            case IDLE:
                scale = 1.0f;
                break;
            case ANIMATE_KICK:
                // Frames 1 to 3 after animateKick are drawn at DRUM_KICK_SCALE; the fourth update
                // restores 1.
                if (++drumStateFrame > DRUM_KICK_FRAMES) {
                    drumState = DrumState.IDLE;
                    scale = 1.0f;
                } else {
                    scale = DRUM_KICK_SCALE;
                }
                break;
            default:
                throw new RuntimeException("drumState = " + drumState);
        }

        switch (movedState) {
            case IDLE:
                break;
            case MOVED:
                // Angle equals angle0 plus sin(timer × 3) × 2°; e.g. at timer π/6 the sine is 1
                // and the full two degrees are added.
                rotateTimer += dt;
                angleDelta = (float) Math.sin(rotateTimer * FREQ) * AMP;
                angle = angle0 + angleDelta;
                sendGLParamsToUIParams();
                break;
            case PRE_IDLE:
                rotateTimer += dt;
                angleDelta = (float) Math.sin(rotateTimer * FREQ) * AMP;
                // Stops at the first zero crossing after movement mode ends and snaps to angle0,
                // so the drum is not left tilted.
                if (angleGrowing && angleDelta <= 0.0f || !angleGrowing && angleDelta >= 0.0f) {
                    movedState = MovedState.IDLE;
                    angle = angle0;
                } else {
                    angle = angle0 + angleDelta;
                }
                sendGLParamsToUIParams();
                break;
            default:
                throw new RuntimeException("movedState = " + movedState);
        }

        // The caption follows once scale and angle are final for this frame.
        if (caption != null) {
            caption.update(this);
        }
    }

    @Override
    public void draw(SpriteBatch spriteBatch) {
        super.draw(spriteBatch);
        if (caption != null) {
            caption.draw(spriteBatch);
        }
    }

    public void getPositionsSave(SimpleLst<String> save) {
        // One line per drum, in the form that DrumMidiController.loadPositionsSave parses back.
        save.add(name + " x=" + center.x + " y=" + center.y);
    }

    public void getVelocitiesSave(SimpleLst<String> save) {
        for (int i = 0; i < sensors.length; i++) {
            // Each sensor writes its pitch= and velocity= pair, which loadVolumesSave reads back.
            save.add(sensors[i].toString());
        }
    }

    /**
     * UI
     */

    public SensorKickEvent uiGetSensorKickEvent(Vector2f p) {
        // Hit testing is delegated to UIDrumParams, which gets this drum's geometry only through
        // sendGLParamsToUIParams.
        return uiParams.uiGetSensorKickEvent(p);
    }

    /**
     * IDLE means no wobble, MOVED means wobbling while drags are allowed, and PRE_IDLE means the
     * wobble is finishing its current half swing.
     */
    private enum MovedState {
        IDLE, MOVED, PRE_IDLE
    }

    private enum DrumState {
        IDLE, ANIMATE_KICK
    }

}
