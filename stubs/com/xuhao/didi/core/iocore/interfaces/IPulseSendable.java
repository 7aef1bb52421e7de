// Stand-in for OkSocket's IPulseSendable (the heartbeat frame).
package com.xuhao.didi.core.iocore.interfaces;

public interface IPulseSendable extends ISendable {
}
