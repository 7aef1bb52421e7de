// Stand-in for OkSocket's ISendable (a frame the socket client writes).
package com.xuhao.didi.core.iocore.interfaces;

public interface ISendable {
    byte[] parse();
}
