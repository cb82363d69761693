package cn.play.dserv;

/**
 * Stand-in for China Telecom's exit dialog callback, as TelecomExitCallback implements it.
 */
public interface ExitCallBack {

    void cancel();

    void exit();
}
