package com.renrimex.blockchain.model.bean.usertask;

/**
 * A new-user task; state 0 open, 1 done, 2 reward received.
 */
public class NewUserTask {
    public String id;
    public String title;
    public int coin;
    public int state;
}
