/*
 * Process-wide cache of repository instances keyed by class, each created lazily with its
 * no-argument constructor. getRepo, obtainRepository, createrReq and getReposity all reach the
 * same synchronized lookup. getInstance and get return the one eagerly built singleton.
 */
package com.quararen.frame.mvvm.architecture;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance of each repository class, built with its no-argument constructor.
 */
public class ReposityManager {
    private static final ReposityManager INSTANCE = new ReposityManager();
    private final Map<Class<?>, Object> repos = new HashMap<>();

    public static ReposityManager getInstance() {
        return INSTANCE;
    }

    public static ReposityManager get() {
        return INSTANCE;
    }

    public <T> T getRepo(Class<T> repoClass) {
        return getReposity(repoClass);
    }

    public <T> T obtainRepository(Class<T> repoClass) {
        return getReposity(repoClass);
    }

    public <T> T createrReq(Class<T> repoClass) {
        return getReposity(repoClass);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getReposity(Class<T> repoClass) {
        // Synchronized so two threads cannot create two instances of one class. A class that fails
        // to build is not cached, so the next call tries again.
        Object repo = repos.get(repoClass);
        if (repo == null) {
            try {
                repo = repoClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create " + repoClass.getName(), e);
            }
            repos.put(repoClass, repo);
        }
        return (T) repo;
    }
}
