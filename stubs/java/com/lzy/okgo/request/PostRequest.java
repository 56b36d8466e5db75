// Stand-in for OkGo 2.x (not served by any registry): the POST request that OkGo.post(url) returns.
package com.lzy.okgo.request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }
}
