package dev.esophose.playerparticles.api;

import dev.esophose.playerparticles.particles.ParticleEffect;
import dev.esophose.playerparticles.particles.ParticlePair;
import dev.esophose.playerparticles.particles.data.OrdinaryColor;
import dev.esophose.playerparticles.styles.ParticleStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Stand-in for PlayerParticles' API: each player's active particles, kept in memory.
 */
public final class PlayerParticlesAPI {
    /**
     * Particle pairs live only in this map and nothing is shown, unlike PlayerParticles, which
     * stores players' particles and displays them.
     */
    private static final PlayerParticlesAPI INSTANCE = new PlayerParticlesAPI();
    private final Map<UUID, List<ParticlePair>> active = new HashMap<>();
    private int nextId = 1;

    public static PlayerParticlesAPI getInstance() {
        return INSTANCE;
    }

    public ParticlePair addActivePlayerParticle(Player player, ParticleEffect effect, ParticleStyle style) {
        return addActivePlayerParticle(player, effect, style, null);
    }

    public ParticlePair addActivePlayerParticle(Player player, ParticleEffect effect, ParticleStyle style, OrdinaryColor color) {
        ParticlePair pair = new ParticlePair(nextId++, effect, style, color);
        active.computeIfAbsent(player.getUniqueId(), k -> new ArrayList<>()).add(pair);
        return pair;
    }

    public Collection<ParticlePair> getActivePlayerParticles(Player player) {
        return new ArrayList<>(active.getOrDefault(player.getUniqueId(), new ArrayList<>()));
    }

    public void removeActivePlayerParticle(Player player, int id) {
        active.getOrDefault(player.getUniqueId(), new ArrayList<>()).removeIf(pair -> pair.getId() == id);
    }
}
