/*
 * Builds a provider of AsyncTaskExecutor whose default is a HoneycombAsyncTaskExecutor, and
 * registers one more class name under the number 11 with the shared base.
 */
package com.mivaro.netdisk.ui.QR.executor;

import com.mivaro.netdisk.ui.QR.common.InterfaceProvider;

/**
 * Provides the proper {@link AsyncTaskExecutor} implementation for a device.
 */
public final class HoneycombExecutorProvider extends InterfaceProvider<AsyncTaskExecutor> {

  public HoneycombExecutorProvider() {
    super(AsyncTaskExecutor.class, new HoneycombAsyncTaskExecutor());
    registerImplementation(11, "com.google.zxing.client.android.common.executor.HoneycombAsyncTaskExecInterface");
  }
  
}
