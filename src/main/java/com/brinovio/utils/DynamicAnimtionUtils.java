/*
 * Animates Android views between a captured screen rectangle and their current layout, using the
 * NineOldAndroids animator library. captureViewState stores a view's screen position and size in a
 * Bundle under the three keys. The animateFromBundle and animatePop methods read that Bundle back,
 * compute scale ratios and translation offsets against the view's current position, and drive
 * ViewHelper setters through ValueAnimators built by createValueAnimator. The OnPreDraw variants
 * defer this until the view is laid out, removing their listener on the first call. moveToView is
 * the only instance method; it keeps targetView, initialLocation and lastLocation across calls, so
 * successive moves accumulate from the view's first recorded position.
 */
package com.brinovio.utils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class DynamicAnimtionUtils {

	/**
	 * Stays true until the first moveToView call that animates; that call records the view's
	 * starting screen position into both initialLocation and lastLocation.
	 */
	private boolean firstLayout = true;

	// 用于记录原始View的location
	private int[] initialLocation = new int[2];

	public static final String LOCATION_KEY = "location";
	public static final String WIDTH_KEY = "width";
	public static final String HEIGHT_KEY = "height";

	/**
	 * The view that moveToView last moved toward; a repeat call with the same view returns false
	 * and starts nothing.
	 */
	private View targetView;

	/**
	 * Snapshot taken before a layout change: the top-left corner in screen coordinates from
	 * getLocationOnScreen, plus width and height in pixels. On a view that has not been laid out
	 * yet, width and height are 0.
	 */
	public static Bundle captureViewState(View v) {

		int[] location = new int[2];

		v.getLocationOnScreen(location);
		int width = v.getWidth();
		int height = v.getHeight();
		Bundle bundle = new Bundle();
		bundle.putIntArray(LOCATION_KEY, location);
		bundle.putInt(WIDTH_KEY, width);
		bundle.putInt(HEIGHT_KEY, height);
		return bundle;
	}

	/**
	 * Makes the view appear to grow from the captured rectangle into its own laid-out bounds. It
	 * waits for pre-draw so the new size and location are known, then applies the start transform
	 * before that frame is shown. A non-empty listeners list gets the four animators appended and
	 * is played as a whole, so the caller's list still holds them after this call.
	 */
	public static void animateFromBundleOnPreDraw(final Bundle inState,
												  final View v, final int duration,
												  final List<Animator> listeners,
												  final NoOpAnimatorListener listener) {

		v.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removed first so the setup runs once; left registered, it would run
						// before every frame and restart the animation each time.
						v.getViewTreeObserver().removeOnPreDrawListener(this);

						int width = v.getWidth();
						int height = v.getHeight();
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						// Pivot at the top-left corner keeps the view's origin fixed while
						// scaling, so translation alone lines that corner up with the captured
						// one.
						ViewHelper.setPivotX(v, 0);
						ViewHelper.setPivotY(v, 0);

						int startWidth = inState.getInt(WIDTH_KEY);
						int startHeight = inState.getInt(HEIGHT_KEY);
						int[] startLocation = inState.getIntArray(LOCATION_KEY);

						// Example: captured width 100 and current width 400 give scaleX 0.25,
						// which animates back to 1. Float division means a current width of 0
						// yields infinity instead of an exception.
						float scaleX = (startWidth * 1.0f) / (width * 1.0f);
						ViewHelper.setScaleX(v, scaleX);
						ViewHelper.setScaleY(v, (startHeight * 1.0f)
								/ (height * 1.0f));

						// Offset that moves the current top-left onto the captured one; captured x
						// 50 and current x 200 give -150, animated to 0.
						int translationX = startLocation[0] - location[0] ;
						int translationY = startLocation[1] - location[1] ;

						ViewHelper.setTranslationX(v, translationX);
						ViewHelper.setTranslationY(v, translationY);

						final ValueAnimator scaleXValueAnimator = createValueAnimator(
								scaleX, 1f, duration,
								new MyAniamtionUpdateListener<Float>() {
									@Override
									public void onUpdate(Float result) {
										ViewHelper
												.setScaleX(v, result);
									}
								});
						final ValueAnimator scaleYValueAnimator = createValueAnimator(
								(startHeight * 1.0f) / (height * 1.0f), 1f, duration,
								new MyAniamtionUpdateListener<Float>() {
									@Override
									public void onUpdate(Float result) {
										ViewHelper
												.setScaleY(v, result);
									}
								});
						final ValueAnimator translationXAnim = createValueAnimator(
								translationX, 0, duration,
								new MyAniamtionUpdateListener<Integer>() {
									@Override
									public void onUpdate(Integer result) {
										ViewHelper.setTranslationX(v,
												result);
									}
								});
						final ValueAnimator translationYAnim = createValueAnimator(
								translationY, 0, duration,
								new MyAniamtionUpdateListener<Integer>() {
									@Override
									public void onUpdate(Integer result) {
										ViewHelper.setTranslationY(v,
												result);
									}
								});
						// The interpolator set on the AnimatorSet is applied to each child, so all
						// four animators ease out together.
						final AnimatorSet animatorSet = new AnimatorSet();
						animatorSet.setInterpolator(new DecelerateInterpolator());
						if (listeners != null && !listeners.isEmpty()) {

							listeners.add(scaleXValueAnimator);
							listeners.add(scaleYValueAnimator);
							listeners.add(translationXAnim);
							listeners.add(translationYAnim);
							animatorSet.playTogether(listeners);

						} else {
							animatorSet.playTogether(scaleXValueAnimator,
									scaleYValueAnimator, translationXAnim,
									translationYAnim);
						}
						if (listener != null) {
							animatorSet.addListener(listener);
						}
						animatorSet.start();

						// Returning false cancels this drawing pass; the next pass draws the view
						// with the start transform already applied.
						return false;
					}
				});
	}

	/**
	 * Reverse of the pre-draw variant: it runs at once and animates from the view's own bounds
	 * (scale 1, translation 0) out to the captured rectangle. The view must already be laid out,
	 * and it is left in the transformed state when the set ends.
	 */
	public static void animateFromBundle(Bundle inState, final View v,
			int duration, List<Animator> listeners,
			final NoOpAnimatorListener listener) {
		int width = v.getWidth();
		int height = v.getHeight();
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		int startWidth = inState.getInt(WIDTH_KEY);
		int startHeight = inState.getInt(HEIGHT_KEY);
		int[] startLocation = inState.getIntArray(LOCATION_KEY);

		// Same offset as in the pre-draw variant, used here as the end value instead of the start.
		int translationX = startLocation[0] - location[0] ;
		int translationY = startLocation[1] - location[1] ;

		ViewHelper.setPivotX(v, 0);
		ViewHelper.setPivotY(v, 0);

		// Ends at the captured/current ratio; captured width 100 against current width 400 ends at
		// 0.25.
		final ValueAnimator scaleXValueAnimator = createValueAnimator(1f,
				(startWidth * 1.0f) / (width * 1.0f), duration,
				new MyAniamtionUpdateListener<Float>() {
					@Override
					public void onUpdate(Float result) {
						ViewHelper.setScaleX(v, result);
					}
				});

		final ValueAnimator scaleYValueAnimator = createValueAnimator(1f,
				(startHeight * 1.0f) / (height * 1.0f), duration,
				new MyAniamtionUpdateListener<Float>() {
					@Override
					public void onUpdate(Float result) {
						ViewHelper.setScaleY(v, result);
					}
				});
		final ValueAnimator translationXAnim = createValueAnimator(0,
				translationX, duration, new MyAniamtionUpdateListener<Integer>() {
					@Override
					public void onUpdate(Integer result) {
						ViewHelper.setTranslationX(v, result);
					}
				});
		final ValueAnimator translationYAnim = createValueAnimator(0,
				translationY, duration, new MyAniamtionUpdateListener<Integer>() {
					@Override
					public void onUpdate(Integer result) {
						ViewHelper.setTranslationY(v, result);
					}
				});
		final AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setInterpolator(new DecelerateInterpolator());
		if (listeners != null && !listeners.isEmpty()) {

			listeners.add(scaleXValueAnimator);
			listeners.add(scaleYValueAnimator);
			listeners.add(translationXAnim);
			listeners.add(translationYAnim);
			animatorSet.playTogether(listeners);

		} else {
			animatorSet.playTogether(scaleXValueAnimator, scaleYValueAnimator,
					translationXAnim, translationYAnim);
		}
		if (listener != null) {
			animatorSet.addListener(listener);
		}
		animatorSet.start();
	}

	/**
	 * Only one axis moves; isAxisX picks whether ViewHelper.setTranslationX or setTranslationY receives each value.
	 */
	public static void animateAxisTranslation(boolean isAxisX, Integer start,
			Integer end, int duration, final View v,
			NoOpAnimatorListener listener) {
		ViewHelper.setPivotX(v, 0);
		ViewHelper.setPivotY(v, 0);

		// Copied into a final local so the anonymous listener can read it, since the parameter
		// itself is not final.
		final boolean axisX = isAxisX;

		// Integer start and end make createValueAnimator choose setIntValues, so the translation
		// moves in whole pixels.
		final ValueAnimator translationAnim = createValueAnimator(start, end,
				duration, new MyAniamtionUpdateListener<Integer>() {
					@Override
					public void onUpdate(Integer result) {
						if (axisX) {
							ViewHelper.setTranslationX(v, result);
						} else {
							ViewHelper.setTranslationY(v, result);
						}
					}
				});

		if (listener != null) {
			translationAnim.addListener(listener);
		}
		translationAnim.start();
	}

	/**
	 * Alpha is set to 0 first and then animated from start to end; Float arguments make
	 * createValueAnimator choose float interpolation.
	 */
	public static void animateAlpha(Float start, Float end, int duration,
			final View v, NoOpAnimatorListener listener) {
		ViewHelper.setAlpha(v, 0);
		ViewHelper.setAlpha(v, 0);

		final ValueAnimator alphaAnim = createValueAnimator(start, end,
				duration, new MyAniamtionUpdateListener<Float>() {
					@Override
					public void onUpdate(Float result) {
						ViewHelper.setAlpha(v, result);
					}
				});

		if (listener != null) {
			alphaAnim.addListener(listener);
		}
		alphaAnim.start();
	}

	/**
	 * Only the alpha changes; the view keeps its layout space and visibility state.
	 */
	public static void hideView(View v) {
		ViewHelper.setAlpha(v, 0);
	}

	/**
	 * Drawable alpha runs on a 0 to 255 scale, not 0 to 1 like view alpha; for example 0 to 255
	 * fades fully in. No listener is attached.
	 */
	public static void animateDrawableAlpha(int alphaStart, int alphaEnd, int duration, Drawable drawable) {
		// The int alpha bounds are passed as ints to match Drawable.setAlpha(int).
		final com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofInt(drawable, "alpha", new int[] { alphaStart, alphaEnd });
		animator.setDuration(duration);
		animator.start();
	}

	/**
	 * durationX sets the length of both axes. The top-left pivot makes growth extend to the right
	 * and downward.
	 */
	public static void animateScale(Float startX, Float endX, Float startY, Float endY, int durationX, final View v, NoOpAnimatorListener listener) {

		ViewHelper.setPivotX(v, 0);
		ViewHelper.setPivotY(v, 0);

		final ValueAnimator scaleAnimatorX = createValueAnimator(startX, endX, durationX, new MyAniamtionUpdateListener<Float>() {
			@Override
			public void onUpdate(Float result) {
				ViewHelper.setScaleX(v, result);
			}
		});


		final ValueAnimator scaleAnimatorY = createValueAnimator(startY, endY, durationX, new MyAniamtionUpdateListener<Float>() {
			@Override
			public void onUpdate(Float result) {
				ViewHelper.setScaleY(v, result);
			}
		});

		final AnimatorSet scaleAnimator = new AnimatorSet();
		scaleAnimator.playTogether(scaleAnimatorX, scaleAnimatorY);
		if (listener !=null){
			scaleAnimator.addListener(listener);
		}

		scaleAnimator.start();

	}


	/**
	 * Places the view at the captured offset before the first draw. The parts passed to
	 * animatorSet.playSequentially are, in order: scale up to 1.08 (200 ms animators, run in
	 * 50 ms as their set's duration is 50), an idle 500 ms animator,
	 * translation back to 0 over duration, and scale back to 1.0 over 50 ms.
	 */
	public static void animatePopOnPreDraw(final Bundle bundle, final View v, final int duration, final NoOpAnimatorListener listener) {
		v.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Removed first so the sequence is built and started only once for this
						// registration.
						v.getViewTreeObserver().removeOnPreDrawListener(this);

						int width = v.getWidth();
						int height = v.getHeight();
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int startWidth = bundle.getInt(WIDTH_KEY);
						int startHeight = bundle.getInt(HEIGHT_KEY);
						int[] startLocation = bundle.getIntArray(LOCATION_KEY);

						ViewHelper.setPivotX(v, 0);
						ViewHelper.setPivotY(v, 0);

						int translationX = startLocation[0] - location[0] ;
						int translationY = startLocation[1] - location[1] ;

						// The view is moved onto the captured position before this frame draws, so
						// the pop starts where the captured view was.
						ViewHelper.setTranslationX(v, translationX);
						ViewHelper.setTranslationY(v, translationY);

						// A centred pivot makes the 1.08 pulse grow evenly around the middle,
						// unlike the corner pivot used elsewhere; integer division gives width 201
						// a pivot of 100.
						ViewHelper.setPivotX(v,width/2);
						ViewHelper.setPivotY(v, height/2);
						//放大动画
						ValueAnimator scaleAnimatorX = DynamicAnimtionUtils.createValueAnimator(1.0f, 1.08f, 200, new MyAniamtionUpdateListener<Float>() {
							@Override
							public void onUpdate(Float result) {
								ViewHelper.setScaleX(v, result);
							}
						});

						ValueAnimator scaleAnimatorY = DynamicAnimtionUtils.createValueAnimator(1.0f, 1.08f, 200, new MyAniamtionUpdateListener<Float>() {
							@Override
							public void onUpdate(Float result) {
								ViewHelper.setScaleY(v, result);
							}
						});
						AnimatorSet scaleAnimatorZoom = new AnimatorSet();
						scaleAnimatorZoom.playTogether(scaleAnimatorX, scaleAnimatorY);
						scaleAnimatorZoom.setDuration(50);

						//无更新回调，仅作为序列中的间隔
						ValueAnimator alphaValueAnimator = DynamicAnimtionUtils.createValueAnimator(0, 1, 500, null);
						alphaValueAnimator.setDuration(500);

						//复原动画
						ValueAnimator translateAnimatorX = DynamicAnimtionUtils.createValueAnimator(translationX, 0, duration, new MyAniamtionUpdateListener<Integer>() {
							@Override
							public void onUpdate(Integer result) {
								ViewHelper.setTranslationX(v, result);
							}
						});

						ValueAnimator translateAnimatorY = DynamicAnimtionUtils.createValueAnimator(translationY, 0, duration, new MyAniamtionUpdateListener<Integer>() {
							@Override
							public void onUpdate(Integer result) {
								ViewHelper.setTranslationY(v, result);
							}
						});

						AnimatorSet translateAnimator = new AnimatorSet();
						translateAnimator.playTogether(translateAnimatorX, translateAnimatorY);
						translateAnimator.setDuration(duration);

						ValueAnimator scaleAnimatorX1 = DynamicAnimtionUtils.createValueAnimator(1.08f, 1.0f, 50, new MyAniamtionUpdateListener<Float>() {
							@Override
							public void onUpdate(Float result) {
								ViewHelper.setScaleX(v, result);
							}
						});

						ValueAnimator scaleAnimatorY1 = DynamicAnimtionUtils.createValueAnimator(1.08f, 1.0f, 50, new MyAniamtionUpdateListener<Float>() {
							@Override
							public void onUpdate(Float result) {
								ViewHelper.setScaleY(v, result);
							}
						});
						AnimatorSet scaleAnimatorZoom1 = new AnimatorSet();
						scaleAnimatorZoom1.setDuration(50);

						scaleAnimatorZoom1.playTogether(scaleAnimatorX1, scaleAnimatorY1);

						AnimatorSet animatorSet = new AnimatorSet();
						// Each part starts when the previous one ends; total time is about 50 +
						// 500 + duration + 50 ms, so duration 300 gives about 900 ms.
						animatorSet.playSequentially(scaleAnimatorZoom,alphaValueAnimator,translateAnimator,scaleAnimatorZoom1);
						if(listener!=null){
							animatorSet.addListener(listener);
						}
						animatorSet.start();
						// Returning true lets this frame draw with the translation already
						// applied, unlike animateFromBundleOnPreDraw, which skips the frame.
						return true;
					}
				});
	}
	
	/**
	 * Same four-part sequence as animatePopOnPreDraw, but it runs at once and reverses the travel:
	 * the view starts at its own position, moves to the captured location and stays there. The
	 * view must already be laid out for width, height and location to be meaningful.
	 */
	public static void animatePop(final Bundle bundle, final View v, final int duration, final NoOpAnimatorListener listener) {
		 
			
						int width = v.getWidth();
						int height = v.getHeight();
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						int startWidth = bundle.getInt(WIDTH_KEY);
						int startHeight = bundle.getInt(HEIGHT_KEY);
						int[] startLocation = bundle.getIntArray(LOCATION_KEY);

						int translationX = startLocation[0] - location[0] ;
						int translationY = startLocation[1] - location[1] ;

						// No pivot reset comes before this, so the centred pivot is the only pivot
						// the pulse uses.
						ViewHelper.setPivotX(v,width/2);
						ViewHelper.setPivotY(v, height/2);
						//放大动画
						ValueAnimator scaleAnimatorX = DynamicAnimtionUtils.createValueAnimator(1.0f, 1.08f, 200, new MyAniamtionUpdateListener<Float>() {
							@Override
							public void onUpdate(Float result) {
								ViewHelper.setScaleX(v, result);
							}
						});

						ValueAnimator scaleAnimatorY = DynamicAnimtionUtils.createValueAnimator(1.0f, 1.08f, 200, new MyAniamtionUpdateListener<Float>() {
							@Override
							public void onUpdate(Float result) {
								ViewHelper.setScaleY(v, result);
							}
						});
						AnimatorSet scaleAnimatorZoom = new AnimatorSet();
						scaleAnimatorZoom.playTogether(scaleAnimatorX, scaleAnimatorY);
						scaleAnimatorZoom.setDuration(50);

						//无更新回调，仅作为序列中的间隔
						ValueAnimator alphaValueAnimator = DynamicAnimtionUtils.createValueAnimator(0, 1, 500, null);
						alphaValueAnimator.setDuration(500);

						//复原动画
						ValueAnimator translateAnimatorX = DynamicAnimtionUtils.createValueAnimator(0, translationX, duration, new MyAniamtionUpdateListener<Integer>() {
							@Override
							public void onUpdate(Integer result) {
								ViewHelper.setTranslationX(v, result);
							}
						});

						ValueAnimator translateAnimatorY = DynamicAnimtionUtils.createValueAnimator(0, translationY, duration, new MyAniamtionUpdateListener<Integer>() {
							@Override
							public void onUpdate(Integer result) {
								ViewHelper.setTranslationY(v, result);
							}
						});

						AnimatorSet translateAnimator = new AnimatorSet();
						translateAnimator.playTogether(translateAnimatorX, translateAnimatorY);
						translateAnimator.setDuration(duration);

						ValueAnimator scaleAnimatorX1 = DynamicAnimtionUtils.createValueAnimator(1.08f, 1.0f, 50, new MyAniamtionUpdateListener<Float>() {
							@Override
							public void onUpdate(Float result) {
								ViewHelper.setScaleX(v, result);
							}
						});

						ValueAnimator scaleAnimatorY1 = DynamicAnimtionUtils.createValueAnimator(1.08f, 1.0f, 50, new MyAniamtionUpdateListener<Float>() {
							@Override
							public void onUpdate(Float result) {
								ViewHelper.setScaleY(v, result);
							}
						});
						AnimatorSet scaleAnimatorZoom1 = new AnimatorSet();
						scaleAnimatorZoom1.setDuration(50);

						scaleAnimatorZoom1.playTogether(scaleAnimatorX1, scaleAnimatorY1);

						AnimatorSet animatorSet = new AnimatorSet();
						// Sequential as in animatePopOnPreDraw, so the whole run takes about 600
						// ms plus duration.
						animatorSet.playSequentially(scaleAnimatorZoom,alphaValueAnimator,translateAnimator,scaleAnimatorZoom1);
						if(listener!=null){
							animatorSet.addListener(listener);
						}
						animatorSet.start();
					
	}

	/**
	 * 位移动画
	 * @param view  动画目标View
	 * @param targetView    移动到的位置所在的View
	 * @param duration  动画时长
	 * @param listener  动画监听，可为null
	 * @return 是否执行了动画
	 */
	public boolean moveToView(final View view, View targetView,
			int duration, final NoOpAnimatorListener listener) {
		boolean moved = false;
		// Passing the same target as the previous call skips everything and returns false.
		if (this.targetView != targetView) {

			int[] oldLocation = new int[2];
			view.getLocationOnScreen(oldLocation);

			// On the first move both arrays get the view's current position, so nowTranslationX
			// and nowTranslationY start at 0.
			if (firstLayout) {
				firstLayout = false;
				initialLocation[0] = oldLocation[0];
				initialLocation[1] = oldLocation[1];

				lastLocation[0] = oldLocation[0];
				lastLocation[1] = oldLocation[1];
			}

			int[] location = new int[2];
			targetView.getLocationOnScreen(location);

			// After an earlier move the view sits on the previous target, so that target's current
			// screen position becomes the start of this move; reading it again picks up any layout
			// change since then.
			if(this.targetView !=null){
				this.targetView.getLocationOnScreen(lastLocation);
			}
			this.targetView = targetView;

			// Translation is kept relative to initialLocation, because ViewHelper translation is
			// measured from the layout position. Example: initial (0,0), previous target (100,0),
			// new target (100,200) gives X 100→100 and Y 0→200.
			int translationX = location[0] - lastLocation[0];
			int translationY = location[1] - lastLocation[1];
			int nowTranslationX = lastLocation[0] - initialLocation[0];
			int nowTranslationY = lastLocation[1] - initialLocation[1];

			//移动
			final ValueAnimator translationXAnim = createValueAnimator(nowTranslationX,translationX + nowTranslationX, duration, new MyAniamtionUpdateListener<Integer>() {
				@Override
				public void onUpdate(Integer result) {
					ViewHelper.setTranslationX(view, result);
				}
			});

			//移动
			final ValueAnimator translationYAnim = createValueAnimator(nowTranslationY,translationY + nowTranslationY, duration, new MyAniamtionUpdateListener<Integer>() {
				@Override
				public void onUpdate(Integer result) {
					ViewHelper.setTranslationY(view, result);
				}
			});

			//合成动画
			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(translationXAnim,translationYAnim);
			
			if(listener!=null){
				animatorSet.addListener(listener);
			}
			animatorSet.start();
			// Set only on the path that started an animation.
			moved = true;
		}
		return moved;
	}
	
	

	/**
	 * The runtime type of start decides between setFloatValues and setIntValues, so start and end
	 * must share a type. A null start, or a type other than Float or Integer, matches neither
	 * branch and sets no values. The result is returned unstarted.
	 */
	public static <T> ValueAnimator createValueAnimator(T start, T end,
			int duration, final MyAniamtionUpdateListener<T> listener) {
		ValueAnimator animator = new ValueAnimator();
		if (start instanceof Float) {
			animator.setFloatValues((Float) start, (Float) end);
		}
		if (start instanceof Integer) {
			animator.setIntValues((Integer) start, (Integer) end);
		}

		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// getAnimatedValue returns a Float for float values and an Integer for int values,
				// which matches T when start and end share a type.
				@SuppressWarnings("unchecked")
				T result = (T) animation.getAnimatedValue();
				// A null listener is allowed; the animator then only takes up time, as the 500 ms
				// pause in the pop sequences does.
				if (listener != null) {
					listener.onUpdate(result);
				}
			}
		});
		return animator;
	}

	/**
	 * Typed callback that receives each animated value, so callers write to a view property
	 * without casting.
	 */
	public interface MyAniamtionUpdateListener<T> {
		void onUpdate(T result);
	}

	/**
	 * Screen position of the view's current target, where the previous move ended; moveToView
	 * measures the next move from here.
	 */
	int[] lastLocation = new int[2];
	
	/**
	 * Empty bodies for all four callbacks, so callers can subclass and override only the ones they
	 * need. Every animate method here that accepts a listener takes this type.
	 */
	public static class NoOpAnimatorListener implements
			Animator.AnimatorListener {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}
	}
}
