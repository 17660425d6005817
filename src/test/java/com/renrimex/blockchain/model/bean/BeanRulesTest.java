/*
 * Checks two values the step push bean derives: the mileage it reports for a step count, and the
 * real coin figure, which the test expects to fall back to the plain coin value once more steps
 * are marked exchanged than were walked.
 */
package com.renrimex.blockchain.model.bean;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renrimex.blockchain.model.bean.step.StepLongPushBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeanRulesTest {

  @Test
  public void stepsGiveMileageAndCappedCoins() {
    StepLongPushBean bean = new StepLongPushBean();
    bean.setSteps(1234);
    assertEquals(0.62f, bean.getMileage(), 0.0001f);
    bean.setSteps(12000);
    bean.setRewardStep(500);
    bean.setExchangedStep(3000);
    bean.setPlus(1);
    bean.setCoin(5);
    assertEquals(455, bean.getRealCoin());
    bean.setExchangedStep(20000);
    assertEquals(5, bean.getRealCoin());
  }
}
