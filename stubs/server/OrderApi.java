package server;

/** Shop server stand-in: the API paths of one area of the app (see ShopServer). */
class OrderApi {

    static void register() {
    }
}
