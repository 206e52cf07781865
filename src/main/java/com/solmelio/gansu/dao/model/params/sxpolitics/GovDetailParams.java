/*
 * Keeps id in the map under the key id; getId throws ClassCastException for a non-String value.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class GovDetailParams extends CommonParams {

    public String getId() {
        return (String) getMap().get("id");
    }

    public void setId(String id) {
        getMap().put("id", id);
    }
}
