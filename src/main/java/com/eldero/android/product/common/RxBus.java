/*
 * Process-wide publish/subscribe of tagged BusEvents through one serialized PublishSubject held by
 * a singleton.
 */
package com.eldero.android.product.common;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: postData(tag, data) reaches every observer of that tag.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets postData be called from several threads; a PublishSubject gives
     * subscribers only events posted after they subscribe.
     */
    private final Subject<BusEvent> bus = PublishSubject.<BusEvent>create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void postData(String tag, Object data) {
        bus.onNext(new BusEvent(tag, data));
    }

    public Observable<BusEvent> observeMessage(String tag) {
        return bus.filter(event -> tag.equals(event.tag));
    }
}
