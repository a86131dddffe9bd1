package c.c.b.d.z;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;

/**
 * Drawing, bounds, tint, alpha and shape all go to the inner MaterialShapeDrawable in l. The only
 * behaviour of its own is the draw flag.
 */
public class a_2 extends Drawable implements Shapeable, androidx.core.graphics.drawable.TintAwareDrawable {

    private b_2 l;

    public a_2(ShapeAppearanceModel shapeAppearanceModel) {
        this(new b_2(new MaterialShapeDrawable(shapeAppearanceModel)));
    }

    private a_2(b_2 state) {
        this.l = state;
    }

    /**
     * Swaps in a copy of the state with a cloned inner MaterialShapeDrawable, so later changes no
     * longer reach drawables sharing the old state. Each call copies again.
     */
    @Override
    public a_2 mutate() {
        l = new b_2(l);

        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        b_2 state = this.l;
        // The flag starts false, so nothing is drawn until onStateChange sets it.
        if (state.b) {
            state.a.draw(canvas);
        }
    }

    @Override
    public ConstantState getConstantState() {
        return l;
    }

    @Override
    public int getOpacity() {
        return l.a.getOpacity();
    }

    @Override
    public boolean isStateful() {
        // Always true, so onStateChange keeps being called and the draw flag stays current.
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        l.a.setBounds(bounds);
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean superStateChange = super.onStateChange(state);
        boolean drawableStateChange = this.l.a.setState(state);

        boolean stateful = RippleUtils.shouldDrawRippleCompat(state);
        boolean wasStateful = this.l.b;
        // A flip of the flag changes what draw outputs, so it must count as a change to get a
        // redraw.
        if (stateful != wasStateful) {
            this.l.b = stateful;
            superStateChange = true;
        }

        return superStateChange || drawableStateChange;
    }

    @Override
    public void setAlpha(int alpha) {
        l.a.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        l.a.setColorFilter(colorFilter);
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        l.a.setShapeAppearanceModel(shapeAppearanceModel);
    }

    @Override
    public ShapeAppearanceModel getShapeAppearanceModel() {
        return l.a.getShapeAppearanceModel();
    }

    @Override
    public void setTint(int tintColor) {
        l.a.setTint(tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        l.a.setTintList(tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        l.a.setTintMode(tintMode);
    }

    static final class b_2 extends ConstantState {
        MaterialShapeDrawable a;
        boolean b;

        public b_2(MaterialShapeDrawable drawable) {
            this.a = drawable;
            b = false;
        }

        @Override
        public a_2 newDrawable() {
            return new a_2(new b_2(this));
        }

        /**
         * Clones the inner MaterialShapeDrawable through its own constant state, so the copy never
         * shares it with orig.
         */
        public b_2(b_2 orig) {
            this.a = (MaterialShapeDrawable) orig.a.getConstantState().newDrawable();
            b = orig.b;
        }

        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }

}
