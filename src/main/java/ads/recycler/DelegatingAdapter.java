package ads.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes every call straight to the wrapped adapter without changing positions; subclasses
 * override the calls whose positions must be translated.
 */
public class DelegatingAdapter extends RecyclerView.e_2 {
    public final RecyclerView.e_2<RecyclerView.a0> delegate;

    public DelegatingAdapter(RecyclerView.e_2<RecyclerView.a0> delegate) {
        this.delegate = delegate;
        // forward change notifications of the wrapped adapter to this adapter
        this.delegate.a(new RecyclerView.g_2() {
            @Override
            public void a() {
                DelegatingAdapter.this.b();
            }

            @Override
            public void a(int positionStart, int itemCount) {
                DelegatingAdapter.this.a(positionStart, itemCount);
            }
        });
    }

    @Override
    public int a() {
        return this.delegate.a();
    }

    @Override
    public int b(int position) {
        return this.delegate.b(position);
    }

    @Override
    public long a(int position) {
        return this.delegate.a(position);
    }

    @Override
    public void b(RecyclerView recyclerView) {
        this.delegate.b(recyclerView);
    }

    @Override
    public void a(RecyclerView recyclerView) {
        this.delegate.a(recyclerView);
    }

    /**
     * Position is forwarded unchanged; NativeAdRecyclerAdapter adjusts it before calling the
     * wrapped adapter directly.
     */
    @Override
    public void a(RecyclerView.a0 holder, int position) {
        this.delegate.a(holder, position);
    }

    @Override
    public RecyclerView.a0 a(ViewGroup viewGroup, int viewType) {
        return this.delegate.a(viewGroup, viewType);
    }

    @Override
    public void b(RecyclerView.a0 holder) {
        this.delegate.b(holder);
    }


    @Override
    public void b(RecyclerView.g_2 observer) {
        this.delegate.b(observer);
    }

    @Override
    public void c(RecyclerView.a0 holder) {
        this.delegate.c(holder);
    }


    @Override
    public void a(RecyclerView.g_2 observer) {
        this.delegate.a(observer);
    }

    @Override
    public boolean a(RecyclerView.a0 holder) {
        return this.delegate.a(holder);
    }

    @Override
    public void d(RecyclerView.a0 holder) {
        this.delegate.d(holder);
    }
}
