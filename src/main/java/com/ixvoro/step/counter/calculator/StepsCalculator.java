/*
 * Contract for turning a raw step reading into a TotalStepData, with shared step caps and
 * millisecond durations.
 */
package com.ixvoro.step.counter.calculator;

import com.ixvoro.step.counter.bean.TotalStepData;

public interface StepsCalculator {
    int STEP_LIMIT = 100000;
    int NEW_STEP_LIMIT = 5000;
    int TIME_OF_HOURS = 60 * 60 * 1000;
    int TIME_OF_DAY = 24 * TIME_OF_HOURS;


    TotalStepData calculateStepsData(int stepCounts);
}
