// Stand-in for a shrunk ExoPlayer lambda: a Supplier of one fixed value.
package T;

import com.google.common.base.Supplier;

public final class m_2<V> implements Supplier<V> {
    public final V b;

    public m_2(int lambdaId, V value) {
        b = value;
    }

    @Override
    public V get() {
        return b;
    }
}
