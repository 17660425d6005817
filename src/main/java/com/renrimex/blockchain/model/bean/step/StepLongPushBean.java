/*
 * Step data whose setSteps also recomputes mileage, and whose getRealCoin turns steps, bonus
 * counts, a multiplier and extra coins into a coin total. Mileage is derived at the moment steps
 * are set, and setMileage can later override it independently.
 */
package com.renrimex.blockchain.model.bean.step;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class StepLongPushBean implements Serializable {
    private int steps;

    public StepLongPushBean() {
        Random random = new Random();
        // Going through setSteps rather than assigning directly keeps mileage in sync with the
        // random 0 to 999 starting value.
        setSteps(random.nextInt(1000));
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
        // Overwrites any value given earlier through setMileage.
        this.mileage = toMileage(steps);
    }

    public float getMileage() {
        return mileage;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getRewardStep() {
        return rewardStep;
    }

    public void setRewardStep(int rewardStep) {
        this.rewardStep = rewardStep;
    }

    public int getExchangedStep() {
        return exchangedStep;
    }

    public void setExchangedStep(int exchangedStep) {
        this.exchangedStep = exchangedStep;
    }

    public int getPlus() {
        return plus;
    }

    public void setPlus(int plus) {
        this.plus = plus;
    }

    private float mileage;          //里程
    private int coin;               //同时反馈回来的，随环境而变
    private int rewardStep;         //已奖励步数
    private int exchangedStep;      //已兑换步数
    private int plus;

    private float toMileage(int steps) {
        // Negative steps give 0. Otherwise 1234 steps give 0.617, rounded up to two decimals,
        // giving 0.62.
        return steps < 0 ? 0F : BigDecimal.valueOf(0.5 * steps / 1000).setScale(2, RoundingMode.UP).floatValue();
    }

    public int getRealCoin() {
        // Caps total steps at 10000 before bonuses are added; rewardStep and exchangedStep are not
        // capped.
        int validTotalSteps = steps <= 10000 ? steps : 10000;
        int validGainSteps = validTotalSteps + rewardStep - exchangedStep;
        // plus times 60 is computed in int arithmetic before wrapping it in a BigDecimal.
        BigDecimal timesPlus = new BigDecimal(plus * 60);
        BigDecimal bd = new BigDecimal(validGainSteps);
        // The result keeps scale 0 and rounds away from zero: 1001 steps with plus 1 give 60060
        // divided by 1000, or 60.06, which becomes 61.
        bd = bd.multiply(timesPlus).divide(new BigDecimal(1000), RoundingMode.UP);
        int validCoin = bd.intValue();
        // A negative gain, from exchangedStep exceeding the other steps, gives zero rather than
        // subtracting from coin.
        if (validCoin < 0) {
            validCoin = 0;
        }
        //实际的金币数去掉有效金币的限制，加上不设限制的礼包金币
        return validCoin + coin;
    }
}
