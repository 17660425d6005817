/*
 * Serializable holder for three step counts, set and read independently with no derivation, limits
 * or checks between them.
 */
package com.renrimex.blockchain.model.bean.step;

import java.io.Serializable;

public class ExchangeHomeStepBean implements Serializable{
    public int getWalkExchanged() {
        return walkExchanged;
    }

    public void setWalkExchanged(int walkExchanged) {
        this.walkExchanged = walkExchanged;
    }

    /**
     * Has no serialVersionUID, so changing these fields can make previously serialized instances
     * fail to deserialize.
     */
    private int walkExchanged;


    public int getExchangedStep() {
        return exchangedStep;
    }

    public void setExchangedStep(int exchangedStep) {
        this.exchangedStep = exchangedStep;
    }

    public int getRemainStep() {
        return remainStep;
    }

    public void setRemainStep(int remainStep) {
        this.remainStep = remainStep;
    }

    private int exchangedStep;
    private int remainStep;


}
