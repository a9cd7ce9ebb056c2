/*
 * Registers native code with React Native: createNativeModules exposes one ReactAppModule, and
 * createViewManagers exposes the PullToRefreshView and GuideView managers so they can be used as
 * components. Each method builds a new list on every call.
 */
package com.renvarex.wukong.util.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.renvarex.wukong.widget.rn.GuideView;
import com.renvarex.wukong.widget.rn.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ReactNativePackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    List<NativeModule> modules = new ArrayList<>();

    modules.add(new ReactAppModule(reactContext));

    return modules;
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    List<ViewManager> modules = new ArrayList<>();

    modules.add(new PullToRefreshView());
    modules.add(new GuideView());

    return modules;
  }
}
