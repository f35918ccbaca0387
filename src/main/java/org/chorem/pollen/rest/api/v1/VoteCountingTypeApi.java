/*
 * Serves the fixed list VoteCountingType.ALL and finds one type by id. Ids are compared as text,
 * so the requested id must equal String.valueOf of a type's id exactly. An unknown id gives 404.
 */
package org.chorem.pollen.rest.api.v1;

import java.util.List;

import jakarta.ws.rs.NotFoundException;

import org.chorem.pollen.rest.api.VoteCountingType;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The ways of counting votes that a poll can use.
 */
public class VoteCountingTypeApi {
    public List<VoteCountingType> getVoteCountingTypes() {
        return VoteCountingType.ALL;
    }

    public VoteCountingType getVoteCountingType(String id) {
        // The linear search stops at the first type whose id text equals the given id.
        return VoteCountingType.ALL.stream().filter(type -> String.valueOf(type.id).equals(id)).findFirst()
                .orElseThrow(() -> new NotFoundException("Vote counting type " + id + " not found"));
    }

    public interface quarkusrestinvoker {
        class getVoteCountingType_351d92b0e5f34988ae024244933560e5b12f03e5 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoteCountingTypeApi) r).getVoteCountingType((String) a[0]);
            }
        }

        class getVoteCountingTypes_7249bb7780065fdd53da5d95d833eed8245eae9f implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoteCountingTypeApi) r).getVoteCountingTypes();
            }
        }
    }
}
