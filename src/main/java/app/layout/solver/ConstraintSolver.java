/*
 * Lays out one container in stages. When the optimization bits and modes allow, it tries direct
 * resolution and returns early if both sides resolved. Otherwise it measures the children through
 * the container's Measurer, runs a first solver pass, then re-measures match-constrained widgets
 * in up to two rounds, solving again only after a round that changed something. The Measure record
 * and dependentWidgets are shared across these steps and refilled on each call.
 */
package app.layout.solver;

import java.util.ArrayList;

import f2.ConstraintWidget;
import f2.ConstraintWidgetContainer;
import f2.d_2;
import f2.h_2;
import f2.i_2;
import f2.k_2;
import f2.m_2;

/**
 * Measures the children of a constraint container and runs the solver passes
 * over the widgets whose size depends on their constraints.
 */
public class ConstraintSolver {

    /**
     * Supplied by the container through N1(); measureChildren sends each child it neither skips
     * nor defers through measure, then calls finish once.
     */
    public interface Measurer {

        /**
         * Reads the behaviours, dimensions and strategy from the shared record and fills in the
         * output fields, which measureWidget copies onto the widget as soon as this returns.
         */
        void measure(ConstraintWidget widget, Measure measure);

        /**
         * Called once all children have been measured.
         */
        void finish();
    }

    private final ArrayList<ConstraintWidget> dependentWidgets = new ArrayList<>();

    private ConstraintWidgetContainer container;

    /**
     * One record reused for every measurement; measureWidget overwrites its inputs and resets
     * measured and strategy before each use, so nothing left over from the previous widget carries
     * through.
     */
    private Measure measure = new Measure();


    public ConstraintSolver(ConstraintWidgetContainer container) {
        this.container = container;
    }


    /**
     * Measure the given widget and update its dimensions.
     *
     * @param measurer The measurer to use
     * @param widget   The widget to measure
     * @param strategy The measure mode handed to the measurer
     * @return true if the measurer flagged that another solver pass is needed
     */
    private boolean measureWidget(Measurer measurer, ConstraintWidget widget, int strategy) {
        measure.horizontalBehavior = widget.C();
        measure.verticalBehavior = widget.V();
        measure.horizontalDimension = widget.Y();
        measure.verticalDimension = widget.z();

        // Cleared on every call so a true left by the previous widget cannot request an extra
        // solver pass.
        measure.measured = false;
        measure.strategy = strategy;

        boolean horizontalMatchConstraints = measure.horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        boolean verticalMatchConstraints = measure.verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
        // Both ratio flags test the same f0, so a MATCH_CONSTRAINT side counts only when f0 > 0;
        // for example, f0 = 0 keeps both behaviours exactly as they were read.
        boolean horizontalDimensionRatio = horizontalMatchConstraints && widget.f0 > 0;
        boolean verticalDimensionRatio = verticalMatchConstraints && widget.f0 > 0;

        // a ratio-constrained side in mode 4 is handed to the measurer as fixed
        if (horizontalDimensionRatio && widget.y[0] == 4) {
            measure.horizontalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }
        if (verticalDimensionRatio && widget.y[1] == 4) {
            measure.verticalBehavior = ConstraintWidget.DimensionBehaviour.FIXED;
        }

        measurer.measure(widget, measure);

        // The measurer's outputs reach the widget here, before measure reads the widget again to
        // compare against the values it saved before the call.
        widget.o1(measure.measuredWidth);
        widget.P0(measure.measuredHeight);
        widget.O0(measure.needsMeasure);
        widget.E0(measure.measuredBaseline);


        measure.strategy = Measure.MODE_NONE;

        return measure.measured;
    }

    /**
     * Measures, with MODE_NONE, every child that the checks below neither skip nor defer; deferred
     * children are left to the match-constraint rounds in measure.
     */
    private void measureChildren(ConstraintWidgetContainer constraintLayout) {
        int childCount = constraintLayout.V0.size();
        boolean optimiseLayout = constraintLayout.Y1(64);
        final Measurer measurer = constraintLayout.N1();
        for (int i = 0; i < childCount; i++) {
            ConstraintWidget child = constraintLayout.V0.get(i);

            if (child instanceof f2.h_2) {
                continue;
            }
            if (child instanceof f2.a_2) {
                continue;
            }
            if (child.n0()) {
                continue;
            }
            // With flag 64 set, a child is also skipped when both e.e.j and f.e.j are true; e and
            // f are null-checked first, so a child lacking either one is measured instead.
            if (optimiseLayout && child.e != null && child.f != null
                && child.e.e.j
                && child.f.e.j) {
                continue;
            }

            ConstraintWidget.DimensionBehaviour horizontalBehaviour = child.w(0);
            ConstraintWidget.DimensionBehaviour verticalBehaviour = child.w(1);

            // Here a true value means the child is deferred. Both sides MATCH_CONSTRAINT defers it
            // unless w or x equals 1; for example, w = 0 and x = 2 defers it, while w = 1 leaves
            // the decision to the rules below.
            boolean measure = horizontalBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                && child.w
                != 1
                && verticalBehaviour
                == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                && child.x
                != 1;

            // Only with flag 1 set, and only for children that are not m_2, three more rules defer
            // a child. The first is MATCH_CONSTRAINT width with w == 0 and a non-MATCH_CONSTRAINT
            // height. The second is the mirror case for height with x. Both of these also need
            // k0() false. The third is MATCH_CONSTRAINT on either side with f0 > 0.
            if (!measure && constraintLayout.Y1(1)
                && !(child instanceof m_2)) {
                if (horizontalBehaviour
                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && child.w
                    == 0
                    && verticalBehaviour
                    != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && !child.k0()) {
                    measure = true;
                }
                if (verticalBehaviour
                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && child.x
                    == 0
                    && horizontalBehaviour
                    != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    && !child.k0()) {
                    measure = true;
                }
                if ((horizontalBehaviour
                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    || verticalBehaviour
                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                    && child.f0 > 0) {
                    measure = true;
                }
            }

            // let's measure if needed
            if (!measure) {
                measureWidget(measurer, child, Measure.MODE_NONE);
            }
        }

        // Reached even when every child was skipped, so each measureChildren call gives the
        // measurer one finish.
        measurer.finish();
    }

    /**
     * Saves the K() and J() values and zeroes them through e1 and d1 while the start size is
     * applied, then restores them before the solve; step is 0 for the first pass and j + 1 for
     * each later pass.
     */
    private void runPass(ConstraintWidgetContainer container, String pass, int step, int startWidth, int startHeight) {
        int layoutPaddingLeft = container.K();
        int layoutPaddingTop = container.J();
        container.e1(0);
        container.d1(0);
        container.o1(startWidth);
        container.P0(startHeight);
        container.e1(layoutPaddingLeft);
        container.d1(layoutPaddingTop);
        // the pass itself runs on the container this solver was created for
        this.container.c2(step);
        this.container.w1();
    }

    /**
     * Entry point of the measuring and solving passes.
     *
     * @param layout            The layout we are optimizing
     * @param optimizationLevel What optimization to use
     * @param paddingX          Not used
     * @param paddingY          Not used
     * @param widthMode         The mode of width for the solving
     * @param widthSize         The width size for the solving
     * @param heightMode        The mode of height for the solving
     * @param heightSize        The height size for the solving
     * @param lastMeasureWidth  Not used
     * @param lastMeasureHeight Not used
     * @return always 0
     */
    public long measure(ConstraintWidgetContainer layout, int optimizationLevel,
        int paddingX, int paddingY,
        int widthMode, int widthSize,
        int heightMode, int heightSize,
        int lastMeasureWidth, int lastMeasureHeight) {
        Measurer measurer = layout.N1();
        int childCount = layout.V0.size();
        // Captured before any resizing below and passed to every runPass call, so each pass
        // restarts from the size the container had on entry.
        final int startingWidth = layout.Y();
        final int startingHeight = layout.z();

        final boolean optimiseDimensions = k_2.b(
            optimizationLevel, 128);

        boolean optimiseVertical = optimiseDimensions
            || k_2.b(optimizationLevel,
            64);

        // Direct resolution is dropped at the first child that is an m_2 or has k0() or m0() true;
        // if the second of three children has m0() true, the loop breaks at index 1.
        if (optimiseVertical) {
            optimiseVertical = true;
            for (int i = 0; i < childCount; i++) {
                ConstraintWidget child = layout.V0.get(i);
                ConstraintWidget.DimensionBehaviour horizontalBehaviour = child.C();
                ConstraintWidget.DimensionBehaviour verticalBehaviour = child.V();
                boolean hasIntrinsicWidth = horizontalBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                boolean hasIntrinsicHeight = verticalBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
                boolean hasDimensionRatio =
                    hasIntrinsicWidth && hasIntrinsicHeight && child.x() > 0;
                boolean hasDirectResolutionWidth =
                    child.k0() && hasDimensionRatio;

                boolean hasDirectResolutionHeight =
                    child.m0() && hasDimensionRatio;
                if (hasDirectResolutionWidth || hasDirectResolutionHeight
                    || child instanceof m_2
                    || child.k0()
                    || child.m0()) {
                    optimiseVertical = false;
                    break;
                }
            }
        }

        if (optimiseVertical) {
            boolean solverFlag = c2.d_2.r;
        }

        // Beyond that check, both modes must equal 1073741824 unless the 128 bit was set; for
        // example, with only 64 set, a widthMode of 1073741824 paired with any other heightMode
        // turns direct resolution off.
        optimiseVertical = optimiseVertical
            && ((widthMode == 1073741824
            && heightMode == 1073741824)
            || optimiseDimensions);

        int pass = 0;

        boolean measured = false;
        if (optimiseVertical) {

            // let's force our size
            int maxWidth = Math.min(layout.I(), widthSize);
            int maxHeight = Math.min(layout.H(), heightSize);
            // Only a side whose mode is 1073741824 is clamped, to the smaller of the requested
            // size and I() or H(), with R1() after each change; for example, widthSize 500 and I()
            // 400 give 400.
            if (widthMode == 1073741824 && layout.Y()
                != maxWidth) {
                layout.o1(maxWidth);
                layout.R1();
            }
            if (heightMode == 1073741824 && layout.z()
                != maxHeight) {
                layout.P0(maxHeight);
                layout.R1();
            }
            // When both sides are exact, J1 covers both and pass becomes 2. Otherwise K1 runs, and
            // each exact side adds an L1 call ANDed into measured, so pass ends at 0 or 1 on this
            // branch.
            if (widthMode == 1073741824
                && heightMode == 1073741824) {
                measured = layout.J1(optimiseDimensions);
                pass = 2;
            } else {
                measured = layout.K1(optimiseDimensions);
                if (widthMode == 1073741824) {
                    measured = layout.L1(
                        optimiseDimensions, 0) && measured;
                    pass++;
                }
                if (heightMode == 1073741824) {
                    measured = layout.L1(
                        optimiseDimensions, 1) && measured;
                    pass++;
                }
            }
            // Reached only when every call above returned true; t1 gets one flag per side saying
            // whether that side's mode was 1073741824.
            if (measured) {
                layout.t1(widthMode == 1073741824,
                    heightMode == 1073741824);
            }
        }

        // both dimensions were solved directly, nothing left to measure
        if (measured && pass == 2) {
            // Only the both-exact J1 path sets pass to 2, so a one-sided success still falls
            // through to full measuring below.
            return 0;
        }

        final int dependencies = layout.O1();
        if (childCount > 0) {
            measureChildren(layout);
        }
        collectMatchConstraints(layout);
        final int matchConstrainedCount = dependentWidgets.size();

        if (childCount > 0) {
            runPass(layout, "First pass", 0, startingWidth, startingHeight);
        }

        if (matchConstrainedCount > 0) {
            boolean layoutWrapWidth = layout.C()
                == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            boolean layoutWrapHeight = layout.V()
                == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;

            int startingLayoutWidth = Math.max(
                layout.Y(), container.K());
            int startingLayoutHeight = Math.max(
                layout.z(), container.J());

            boolean needSolverPass = false;
            for (int i = 0; i < matchConstrainedCount; i++) {
                // measure the m_2 widgets first
                ConstraintWidget widget = dependentWidgets.get(i);
                // m_2 widgets get one MODE_FIRST measurement before the rounds, and the rounds
                // then skip them. Besides the measurer's flag and any size change, a true J1()
                // also forces a pass.
                if (widget instanceof m_2) {
                    int beforeW = widget.Y();
                    int beforeH = widget.z();
                    needSolverPass |= measureWidget(measurer, widget,
                        Measure.MODE_FIRST);
                    int afterW = widget.Y();
                    int afterH = widget.z();
                    // A size change is detected by comparing the values read before and after
                    // measureWidget, and it forces a solver pass even when the measurer left
                    // measured false.
                    if (afterW != beforeW) {
                        widget.o1(afterW);
                        if (layoutWrapWidth
                            && widget.O()
                            > startingLayoutWidth) {
                            int right = widget.O() + widget.q(
                                d_2.b_2.RIGHT).f();
                            startingLayoutWidth = Math.max(
                                startingLayoutWidth, right);
                        }
                        needSolverPass = true;
                    }
                    if (afterH != beforeH) {
                        widget.P0(afterH);
                        if (layoutWrapHeight
                            && widget.t() > startingLayoutHeight) {
                            int bottom = widget.t() + widget.q(
                                d_2.b_2.BOTTOM).f();
                            startingLayoutHeight = Math.max(
                                startingLayoutHeight, bottom);
                        }
                        needSolverPass = true;
                    }
                    needSolverPass |= ((m_2) widget).J1();
                }
            }

            // Runs at most two rounds, MODE_FIRST then MODE_SECOND, each followed by a pass with
            // step j + 1 only if something asked for one; a request left over from the m_2 loop
            // counts toward round 0. For example, if round 0 changes a width, step 1 runs; if
            // round 1 then changes nothing, the loop breaks.
            for (int j = 0; j < 2; j++) {
                for (int i = 0; i < matchConstrainedCount; i++) {
                    ConstraintWidget widget = dependentWidgets.get(i);
                    // Excluded from the rounds are i_2 widgets that are not m_2, h_2 widgets, m_2
                    // widgets already measured above, and widgets whose X() is 8. When direct
                    // resolution stayed on, widgets with both e.e.j and f.e.j true are excluded as
                    // well.
                    if (((widget instanceof i_2)
                        && !(widget instanceof m_2))
                        || (widget instanceof h_2)
                        || widget.X()
                        == 8
                        || (optimiseVertical && widget.e.e.j
                        && widget.f.e.j)
                        || (widget instanceof m_2)) {
                        continue;
                    }

                    int beforeW = widget.Y();
                    int beforeH = widget.z();
                    // Saved because a changed r() value alone forces a pass when b0() is true,
                    // even if width and height are unchanged.
                    int beforeBaseline = widget.r();
                    int measurePass = j == 0 ? Measure.MODE_FIRST
                        : Measure.MODE_SECOND;
                    needSolverPass |= measureWidget(measurer, widget, measurePass);
                    int afterW = widget.Y();
                    int afterH = widget.z();
                    if (afterW != beforeW) {
                        widget.o1(afterW);
                        if (layoutWrapWidth
                            && widget.O()
                            > startingLayoutWidth) {
                            int right = widget.O() + widget.q(
                                d_2.b_2.RIGHT).f();
                            startingLayoutWidth = Math.max(
                                startingLayoutWidth, right);
                        }
                        needSolverPass = true;
                    }
                    if (afterH != beforeH) {
                        widget.P0(afterH);
                        if (layoutWrapHeight
                            && widget.t() > startingLayoutHeight) {
                            int bottom = widget.t() + widget.q(
                                d_2.b_2.BOTTOM).f();
                            startingLayoutHeight = Math.max(
                                startingLayoutHeight, bottom);
                        }
                        needSolverPass = true;
                    }
                    if (widget.b0() && beforeBaseline
                        != widget.r()) {
                        needSolverPass = true;
                    }
                }
                if (!needSolverPass) {
                    break;
                }

                runPass(layout, "intermediate pass", j + 1, startingWidth, startingHeight);
                needSolverPass = false;
            }
        }
        layout.b2(dependencies);
        return 0L;
    }

    /**
     * Collect the match-constrained children of a given constraint layout.
     *
     * @param layout the container whose children are collected
     */
    public void collectMatchConstraints(ConstraintWidgetContainer layout) {
        dependentWidgets.clear();
        int count = layout.V0.size();
        for (int i = 0; i < count; i++) {
            ConstraintWidget widget = layout.V0.get(i);
            ConstraintWidget.DimensionBehaviour widthBehavior = widget.C();
            ConstraintWidget.DimensionBehaviour heightBehavior = widget.V();
            if (widthBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                || heightBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                dependentWidgets.add(widget);
            }
        }
        layout.R1();
    }


    /**
     * Input and output of a single widget measurement.
     */
    public static class Measure {
        /**
         * MODE_NONE is used by measureChildren and as the idle value between measurements;
         * MODE_FIRST and MODE_SECOND mark the two re-measure rounds.
         */
        public static int MODE_NONE = 0;
        public static int MODE_FIRST = 1;
        public static int MODE_SECOND = 2;

        public ConstraintWidget.DimensionBehaviour horizontalBehavior;
        public ConstraintWidget.DimensionBehaviour verticalBehavior;
        public int horizontalDimension;
        public int verticalDimension;
        public int measuredWidth;
        public int measuredHeight;
        public boolean needsMeasure;
        public int measuredBaseline;

        /**
         * Set by the measurer to request another solver pass; measureWidget clears it before each
         * call and then returns it.
         */
        public boolean measured;
        public int strategy;


    }
}
