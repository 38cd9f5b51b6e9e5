package io.kontakt.app.order.data;

public interface OrderApi {
}
