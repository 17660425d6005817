package com.renrimex.blockchain.model.bean.usertask;

/**
 * A daily task of the task list; done tells whether the user finished it today.
 */
public class UserGuide {
    public String id;
    public String title;
    public int coin;
    public String url;
    public boolean done;
}
