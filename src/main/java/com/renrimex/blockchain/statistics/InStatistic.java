/*
 * Sends one "in" event with a duration: the Builder sets it, build copies it, and sendStatistic
 * adds it as decimal text to the common keys before posting.
 */
package com.renrimex.blockchain.statistics;

/**
 * How long a page stayed in the foreground, in milliseconds.
 */
public class InStatistic extends AbstractStatistic {
    private long duration;

    public InStatistic(Builder builder) {
        duration = builder.duration;
    }

    @Override
    public synchronized void sendStatistic() {
        super.sendStatistic();
        sCommonParams.put("type", "in");
        sCommonParams.put("duration", String.valueOf(duration));
        send(sCommonParams);
    }

    public static class Builder {
        /**
         * If never set, the duration is 0 and goes as "0".
         */
        private long duration;

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public InStatistic build() {
            return new InStatistic(this);
        }
    }
}
