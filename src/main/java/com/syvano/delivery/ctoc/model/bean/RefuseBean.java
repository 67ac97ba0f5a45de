/*
 * Holds refusal reasons. Each DataBean pairs an id with a name and has only getters, so the parser
 * fills its fields directly.
 */
package com.syvano.delivery.ctoc.model.bean;

/**
 * 拒单原因
 */
public class RefuseBean {

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
