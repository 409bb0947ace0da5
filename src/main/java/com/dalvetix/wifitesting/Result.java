/*
 * A plain data holder: seven private fields, each with a getter and a setter that store the value
 * as given with no checks or conversion, so null and any number are kept alike.
 */
package com.dalvetix.wifitesting;

import java.io.Serializable;

/**
 * One speed test outcome, handed to STRActivity as a Serializable extra. Every field may be null
 * when its phase did not finish.
 */
public class Result implements Serializable {
    /**
     * Boxed Float, not float, so a value never set reads back as null instead of 0.
     */
    private Float dl;
    private Float ul;
    private Float ping;
    private Float jitter;
    private Float loss;
    private String info;
    private String ip;

    public Float getDl() {
        return dl;
    }

    public void setDl(Float dl) {
        this.dl = dl;
    }

    public Float getUl() {
        return ul;
    }

    public void setUl(Float ul) {
        this.ul = ul;
    }

    public Float getPing() {
        return ping;
    }

    public void setPing(Float ping) {
        this.ping = ping;
    }

    public Float getJitter() {
        return jitter;
    }

    public void setJitter(Float jitter) {
        this.jitter = jitter;
    }

    public Float getLoss() {
        return loss;
    }

    public void setLoss(Float loss) {
        this.loss = loss;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
