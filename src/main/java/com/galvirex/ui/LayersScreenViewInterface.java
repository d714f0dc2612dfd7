package com.galvirex.ui;

import com.galvirex.utils.Async;

/**
 * A screen that shows containers as a stack of layers, the bottom one being the root.
 */
public interface LayersScreenViewInterface extends ScreenViewInterface {

    /**
     * @param layerContainer Container to be presented as a layer.
     * @return Async.
     */
    public Async presentContainer(TitleBarContainerInterface layerContainer);

    /**
     * @param layerContainer Container to check if it's the bottom of the LayerStack.
     * @return true if it is the bottom container.
     */
    public boolean isRootView(TitleBarContainerInterface layerContainer);

    /**
     * pops the top container if there is more than one.
     * @return Async.
     */
    public Async popTopContainer();

    /**
     * @return LayerOptions.
     */
    public LayerOptions getLayerOptions();

    /**
     * Animates the given container out and removes it once the animation ends.
     */
    public Async popContainer(TitleBarContainerInterface titleBarContainer);

    /**
     * @return TitleBarContainerInterface observing top of the stack.
     */
    public TitleBarContainerInterface getTopContainer();

}
