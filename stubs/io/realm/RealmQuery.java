// Stand-in for io.realm.RealmQuery (Realm Java), evaluated in memory over the store's objects. Conditions are
// ANDed; or() starts a new alternative (AND binds tighter), not() negates the next condition or group, and dotted
// paths ("tags.tag") go through links and lists, matching when any linked object matches. sort, distinct and limit
// apply in the order they are called.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class RealmQuery<E> {

    private interface Condition {
        boolean test(Object o);
    }

    private interface Step {
        List<Object> apply(List<Object> rows);
    }

    private interface Source {
        List<Object> rows();
    }

    private static final class Group {
        final List<List<Condition>> terms = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
            terms.add(new ArrayList<Condition>());
        }

        Group copy() {
            Group g = new Group(negated);
            g.terms.clear();
            for (List<Condition> t : terms) {
                g.terms.add(new ArrayList<>(t));
            }
            return g;
        }

        boolean test(Object o) {
            boolean any = false;
            boolean empty = true;
            for (List<Condition> term : terms) {
                if (term.isEmpty()) {
                    continue;
                }
                empty = false;
                boolean all = true;
                for (Condition c : term) {
                    if (!c.test(o)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    any = true;
                    break;
                }
            }
            return (empty || any) != negated;
        }
    }

    private final BaseRealm realm;
    private final Class<?> clazz;
    private final RealmObjectSchema dynamicTable;
    private final Source source;
    private final Group root = new Group(false);
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<Step> steps = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(BaseRealm realm, final Class<?> clazz) {
        this(realm, clazz, null, new Source() {
            @Override
            public List<Object> rows() {
                return new ArrayList<Object>(realm.store.rows(clazz));
            }
        });
    }

    RealmQuery(BaseRealm realm, final RealmObjectSchema table) {
        this(realm, null, table, new Source() {
            @Override
            public List<Object> rows() {
                synchronized (realm.store) {
                    return new ArrayList<Object>(table.rows);
                }
            }
        });
    }

    RealmQuery(BaseRealm realm, Class<?> clazz, RealmObjectSchema table, final Collection<?> collection) {
        this(realm, clazz, table, new Source() {
            @Override
            public List<Object> rows() {
                return new ArrayList<Object>(collection);
            }
        });
    }

    private RealmQuery(BaseRealm realm, Class<?> clazz, RealmObjectSchema table, Source source) {
        this.realm = realm;
        this.clazz = clazz;
        this.dynamicTable = table;
        this.source = source;
        groups.push(root);
    }

    // ---- conditions

    private RealmQuery<E> add(final String path, final Condition leaf) {
        // Only the names along the path are checked, not whether the field's type suits the
        // condition, so for example contains on an integer field just matches nothing here,
        // whereas Realm Java throws when such a condition is added.
        checkPath(path);
        final String[] segments = path.split("\\.");
        Condition c = new Condition() {
            @Override
            public boolean test(Object o) {
                return any(o, segments, 0, leaf);
            }
        };
        if (negateNext) {
            final Condition inner = c;
            c = new Condition() {
                @Override
                public boolean test(Object o) {
                    return !inner.test(o);
                }
            };
            negateNext = false;
        }
        List<List<Condition>> terms = groups.peek().terms;
        terms.get(terms.size() - 1).add(c);
        return this;
    }

    private static boolean any(Object o, String[] segments, int i, Condition leaf) {
        Object v = RealmStore.read(o, segments[i]);
        if (i == segments.length - 1) {
            return leaf.test(v);
        }
        if (v instanceof List) {
            for (Object e : new ArrayList<>((List<?>) v)) {
                if (e != null && any(e, segments, i + 1, leaf)) {
                    return true;
                }
            }
            return false;
        }
        return v != null && any(v, segments, i + 1, leaf);
    }

    /** Unknown field names fail when the condition is added, as in Realm. */
    private void checkPath(String path) {
        String[] segments = path.split("\\.");
        if (dynamicTable != null) {
            RealmObjectSchema table = dynamicTable;
            for (String s : segments) {
                if (table == null || !table.hasField(s)) {
                    throw new IllegalArgumentException("Invalid query: field '" + s + "' not found in class '"
                            + dynamicTable.getClassName() + "'.");
                }
                table = table.linkedSchema(s);
            }
            return;
        }
        Class<?> c = clazz;
        for (String s : segments) {
            // A segment after a field that is neither a link nor a list is accepted unchecked
            // here, so a path such as a string field followed by another name passes, whereas
            // Realm Java rejects it.
            if (c == null) {
                return;
            }
            java.lang.reflect.Field f = RealmStore.meta(c).byName.get(s);
            if (f == null) {
                throw new IllegalArgumentException("Invalid query: field '" + s + "' not found in class '"
                        + c.getSimpleName() + "'.");
            }
            c = RealmList.class.isAssignableFrom(f.getType()) ? RealmStore.elementType(f)
                    : RealmModel.class.isAssignableFrom(f.getType()) ? f.getType() : null;
        }
    }

    private RealmQuery<E> equal(String field, final Object value) {
        return add(field, new Condition() {
            @Override
            public boolean test(Object v) {
                return same(v, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equal(field, value);
    }

    public RealmQuery<E> equalTo(String field, Date value) {
        return equal(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, final String value) {
        return add(field, new Condition() {
            @Override
            public boolean test(Object v) {
                return !same(v, value);
            }
        });
    }

    public RealmQuery<E> in(String field, String[] values) {
        return in(field, (Object[]) values);
    }

    public RealmQuery<E> in(String field, Integer[] values) {
        return in(field, (Object[]) values);
    }

    private RealmQuery<E> in(String field, final Object[] values) {
        return add(field, new Condition() {
            @Override
            public boolean test(Object v) {
                for (Object s : values) {
                    if (same(v, s)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> contains(String field, final String value) {
        return add(field, new Condition() {
            @Override
            public boolean test(Object v) {
                return v instanceof String && ((String) v).contains(value);
            }
        });
    }

    public RealmQuery<E> like(String field, String pattern) {
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        for (char ch : pattern.toCharArray()) {
            if (ch == '*' || ch == '?') {
                if (literal.length() > 0) {
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(ch == '*' ? ".*" : ".");
            } else {
                literal.append(ch);
            }
        }
        if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
        }
        final Pattern p = Pattern.compile(regex.toString(), Pattern.DOTALL);
        return add(field, new Condition() {
            @Override
            public boolean test(Object v) {
                return v instanceof String && p.matcher((String) v).matches();
            }
        });
    }

    public RealmQuery<E> isEmpty(String field) {
        return add(field, new Condition() {
            @Override
            public boolean test(Object v) {
                return size(v) == 0;
            }
        });
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return add(field, new Condition() {
            @Override
            public boolean test(Object v) {
                return size(v) > 0;
            }
        });
    }

    private static int size(Object v) {
        if (v instanceof String) {
            return ((String) v).length();
        }
        if (v instanceof Collection) {
            return ((Collection<?>) v).size();
        }
        if (v instanceof byte[]) {
            return ((byte[]) v).length;
        }
        return -1;
    }

    private RealmQuery<E> compare(String field, final Object value, final int low, final int high) {
        return add(field, new Condition() {
            @Override
            public boolean test(Object v) {
                if (v == null || value == null) {
                    return false;
                }
                int c = order(v, value);
                return c >= low && c <= high;
            }
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, int value) {
        return compare(field, value, 0, 1);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, int value) {
        return compare(field, value, -1, 0);
    }

    public RealmQuery<E> lessThan(String field, Date value) {
        return compare(field, value, -1, -1);
    }

    // ---- combinators

    public RealmQuery<E> or() {
        groups.peek().terms.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup must be opened with beginGroup() before being closed.");
        }
        final Group g = groups.pop();
        List<List<Condition>> terms = groups.peek().terms;
        terms.get(terms.size() - 1).add(new Condition() {
            @Override
            public boolean test(Object o) {
                return g.test(o);
            }
        });
        return this;
    }

    // ---- ordering

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(final String field, final Sort order) {
        checkPath(field);
        steps.add(new Step() {
            @Override
            public List<Object> apply(List<Object> rows) {
                Collections.sort(rows, new Comparator<Object>() {
                    @Override
                    public int compare(Object a, Object b) {
                        Object x = RealmStore.read(a, field);
                        Object y = RealmStore.read(b, field);
                        int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : order(x, y);
                        return order == Sort.ASCENDING ? c : -c;
                    }
                });
                return rows;
            }
        });
        return this;
    }

    public RealmQuery<E> distinct(String field, String... more) {
        final List<String> fields = new ArrayList<>();
        fields.add(field);
        fields.addAll(Arrays.asList(more));
        for (String f : fields) {
            checkPath(f);
        }
        steps.add(new Step() {
            @Override
            public List<Object> apply(List<Object> rows) {
                Set<List<Object>> seen = new HashSet<>();
                List<Object> kept = new ArrayList<>();
                for (Object o : rows) {
                    List<Object> key = new ArrayList<>();
                    for (String f : fields) {
                        Object v = RealmStore.read(o, f);
                        key.add(v instanceof Number ? (Object) ((Number) v).doubleValue() : v);
                    }
                    if (seen.add(key)) {
                        kept.add(o);
                    }
                }
                return kept;
            }
        });
        return this;
    }

    public RealmQuery<E> limit(final long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        steps.add(new Step() {
            @Override
            public List<Object> apply(List<Object> rows) {
                return rows.size() > limit ? new ArrayList<>(rows.subList(0, (int) limit)) : rows;
            }
        });
        return this;
    }

    // ---- results

    /** The query as it stands now; later changes to this query do not reach it. */
    private Evaluator<E> compile() {
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Missing endGroup()");
        }
        final Group filter = root.copy();
        final List<Step> ordering = new ArrayList<>(steps);
        return new Evaluator<E>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<E> rows() {
                List<Object> rows = new ArrayList<>();
                for (Object o : source.rows()) {
                    if (filter.test(o)) {
                        rows.add(o);
                    }
                }
                for (Step s : ordering) {
                    rows = s.apply(rows);
                }
                return (List<E>) rows;
            }
        };
    }

    interface Evaluator<E> {
        List<E> rows();
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, dynamicTable, compile());
    }

    public E findFirst() {
        realm.checkIfValid();
        List<E> rows = compile().rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        realm.checkIfValid();
        long n = 0;
        for (Object o : source.rows()) {
            if (root.test(o)) {
                n++;
            }
        }
        return n;
    }

    // ---- values

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return order(a, b) == 0;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int order(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && a.getClass() == b.getClass()) {
            return ((Comparable) a).compareTo(b);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        throw new IllegalArgumentException("Cannot compare " + a + " with " + b);
    }

    private static boolean isIntegral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }
}
