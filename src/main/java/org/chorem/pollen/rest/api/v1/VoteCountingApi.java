/*
 * Turns a poll's votes into a Result and checks that a single vote's values keep the poll's rule.
 * Both results go through count. The main result takes all voter lists and also the votes of no
 * listed member; the group result takes one list, which must belong to the poll. count weights
 * each vote, sums per-choice scores, fills a pairwise preference table, then ranks the choices and
 * picks the winners. VoteApi calls check before it stores or edits a vote.
 */
package org.chorem.pollen.rest.api.v1;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Stream;

import jakarta.ws.rs.BadRequestException;

import org.chorem.pollen.rest.api.Poll;
import org.chorem.pollen.rest.api.Result;
import org.chorem.pollen.rest.api.VoterList;
import org.jboss.resteasy.reactive.server.spi.EndpointInvoker;

/**
 * The results of a poll's votes, counted by the poll's vote counting type; the rules votes must keep.
 */
public class VoteCountingApi {
    public Result getMainResult(Poll poll) {
        return count(poll, PollApi.voterLists(poll), true);
    }

    public Result getGroupResult(Poll poll, VoterList list) {
        return count(poll, Stream.of(PollApi.found(poll.id.equals(list.pollId), list)), false);
    }

    /** 400 unless the values name choices of the poll and keep the rule of its vote counting type. */
    static void check(Poll poll, Map<String, Integer> values) {
        int type = poll.voteCountingType, n = poll.choices.size();
        // From type 4 on, the values must be n distinct numbers under keys that are all choice
        // ids, so every choice gets its own rank. With n = 3, {a:2, b:1, c:3} passes and {a:1,
        // b:1, c:3} fails.
        boolean ok = values != null && !values.containsValue(null) && (type < 4 || new HashSet<>(values.values()).size() == n)
                && poll.choices.stream().map(choice -> choice.id).toList().containsAll(values.keySet());
        if (ok) {
            int sum = values.values().stream().mapToInt(Integer::intValue).sum();
            // Below type 4, each value lies in 0..1, or in 0..100 for type 3. Type 1 needs exactly
            // one value of 1, and type 3 a total of at most 100. From type 4 on, each value lies
            // in 1..n.
            ok = values.values().stream().allMatch(v -> type < 4 ? v >= 0 && v <= (type == 3 ? 100 : 1) : v >= 1 && v <= n)
                    && (type != 1 || sum == 1) && (type != 3 || sum <= 100);
        }
        if (!ok) {
            throw new BadRequestException("The vote breaks the rule of vote counting type " + type);
        }
    }

    /**
     * Counts the poll's votes of the lists' members, each weighted by list weight x member weight,
     * and, when withoutMember, the votes of no member of those lists, with weight 1.
     */
    private static Result count(Poll poll, Stream<VoterList> lists, boolean withoutMember) {
        Map<String, Double> weights = new HashMap<>();
        // A member found in two lists keeps the weight of the last list read. For example, list
        // weight 2 times member weight 1.5 gives 3.
        lists.forEach(list -> list.members.forEach(member -> weights.put(member.id, list.weight * member.weight)));
        int type = poll.voteCountingType, n = poll.choices.size();
        Result result = new Result();
        result.voteCountingType = type;
        double[] scores = new double[n];
        double[][] preferred = new double[n][n];
        // With withoutMember false, only votes of the given lists' members are counted.
        VoteApi.votes(poll).filter(vote -> withoutMember || weights.containsKey(vote.memberId)).forEach(vote -> {
            // A vote of no listed member weighs 1.
            double weight = weights.getOrDefault(vote.memberId, 1.0);
            // a choice added after the vote has no value: ranked last, or 0
            int[] values = poll.choices.stream().mapToInt(choice -> vote.values.getOrDefault(choice.id, type > 3 ? n : 0)).toArray();
            result.votes++;
            for (int i = 0; i < n; i++) {
                // Type 4 turns a value r into n - r points: with n = 3, values 1, 2, 3 give 2, 1,
                // 0. Other types add the value itself, times the weight.
                scores[i] += weight * (type == 4 ? n - values[i] : values[i]);
                for (int j = 0; j < n; j++) {
                    // preferred[i][j] sums the weights of the votes that give choice i a lower
                    // value than choice j.
                    preferred[i][j] += values[i] < values[j] ? weight : 0;
                }
            }
        });
        // For type 5, each score becomes the number of choices that choice i beats head to head,
        // replacing the summed values.
        for (int i = 0; type == 5 && i < n; i++) {
            int wins = 0;
            for (int j = 0; j < n; j++) {
                wins += preferred[i][j] > preferred[j][i] ? 1 : 0;
            }
            scores[i] = wins;
        }
        for (int i = 0; i < n; i++) {
            Result.Score score = new Result.Score();
            score.choiceId = poll.choices.get(i).id;
            score.name = poll.choices.get(i).name;
            score.score = scores[i];
            for (double other : scores) {
                // rank counts the strictly higher scores, so ties share a rank: scores 3, 5, 5
                // give ranks 3, 1, 1.
                score.rank += other > scores[i] ? 1 : 0;
            }
            // A winner needs rank 1 and at least one vote. For type 5 it must also beat all n - 1
            // other choices, so there may be no winner. Otherwise several choices tied at the top
            // all win.
            if (++score.rank == 1 && result.votes > 0 && (type != 5 || scores[i] == n - 1)) {
                result.winners.add(score.choiceId);
            }
            result.scores.add(score);
        }
        return result;
    }

    public interface quarkusrestinvoker {
        class getGroupResult_66143557bca7a33dd241ea194a1dc98d883e0454 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoteCountingApi) r).getGroupResult((Poll) a[0], (VoterList) a[1]);
            }
        }

        class getMainResult_83ea3fd5449e99930f5db65272a60ecd076d8816 implements EndpointInvoker {
            public Object invoke(Object r, Object[] a) {
                return ((VoteCountingApi) r).getMainResult((Poll) a[0]);
            }
        }
    }
}
